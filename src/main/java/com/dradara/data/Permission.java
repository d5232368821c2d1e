/*
 * Stores a read and a write bit mask and answers whether a caller's rights share any bit with
 * them. Shared instances supply channel defaults and a deny-all variant, while getters, setters
 * and toString expose the raw masks.
 */
package com.dradara.data;

import java.io.Serializable;

public class Permission implements Serializable {

    private long readPermission;
    private long writePermission;
    public static final long DEFAULT_READ_PERMISSION = 15;
    public static final long DEFAULT_WRITE_PERMISSION = 12;
    public static final long DEFAULT_WRITE_PERMISSION_FOR_CHANNEL = 0;
    public static final long DEFAULT_READ_PERMISSION_FOR_CHANNEL = 12;
    public static final Permission DEFAULT_PERMISSION_FOR_CHANNEL =
        new Permission(DEFAULT_READ_PERMISSION_FOR_CHANNEL, DEFAULT_WRITE_PERMISSION_FOR_CHANNEL);
    public static final long FOR_ALL_USER = 15;
    /**
     * Keeps the channel default masks as its stored values but overrides both checks to return
     * false, so the getters report masks yet no rights are ever granted.
     */
    public static final Permission NO_PERMISSION = new Permission(DEFAULT_READ_PERMISSION_FOR_CHANNEL, DEFAULT_WRITE_PERMISSION_FOR_CHANNEL) {
        @Override
        public boolean isReadPermissionGranted(long rights) {
            return false;
        }
        @Override
        public boolean isWritePermissionGranted(long rights) {
            return false;
        }        
    };
    
    public Permission() {
        this(DEFAULT_READ_PERMISSION, DEFAULT_WRITE_PERMISSION);
    }
    
    public Permission(long read, long write) {
        readPermission = read;
        writePermission = write;
    }
    
    public long getReadPermission() {
        return readPermission;
    }
    
    public void setReadPermission(long read) {
        readPermission = read;
    }
    
    public long getWritePermission() {
        return writePermission;
    }
    
    public void setWritePermission(long write) {
        writePermission = write;
    }
    
    /**
     * Granted when any bit of rights is also set in the mask: with read mask 12, rights 4 gives 12
     * & 4 = 4 > 0, so true, while rights 3 gives 0, so false.
     */
    public boolean isReadPermissionGranted(long rights) {
        return (readPermission & rights) > 0;
    }
    
    public boolean isWritePermissionGranted(long rights) {
        return (writePermission & rights) > 0;
    }
    
    public void accept(Visitor v) {
        v.visitPermission(this);
    }
    
    @Override
    public String toString() {
        return "Read permission: " + getReadPermission()
            + ", write permission: " + getWritePermission();
    }
    
}
