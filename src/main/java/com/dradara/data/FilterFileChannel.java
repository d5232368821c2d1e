/*
 * Holds one channel read from a filter file as public mutable fields with defaults, a permission
 * added afterwards, and flags that record which values came from the file; clone gives an
 * independent copy.
 */
package com.dradara.data;

import com.dradara.util.DataType;

public class FilterFileChannel {
    public static final double DEFAULT_OFFSET = 0.0;
    public static final double DEFAULT_FACTOR = 1.0;
    
    //from file
    public String name = "";
    public String alias = "";
    /**
     * Address -1 and type SINT8 are what a channel holds when nothing assigns them.
     */
    public long address = -1;
    public DataType type = DataType.SINT8;
    public double factor = DEFAULT_FACTOR;
    public double offset = DEFAULT_OFFSET;
    public String unit = "";
 
    
    //added
    public Permission permission = null;
    
    //if factor/offset has been set read from file
    public boolean hasFactorSet = false;
    public boolean hasOffsetSet = false;
    public boolean hasPermissionFromFile = false;

    @Override
    public String toString() {
        // The hash code prefix tells apart distinct objects with equal fields; a null unit prints
        // as empty text and a null permission prints a placeholder.
        return hashCode() + " " +
                "CH: [Name: " + name 
                + " Alias: " + alias 
                + " Address: " + address 
                + " Type: " + type 
                + " Factor: " + factor 
                + " Offset: " + offset 
                + " Unit: " + (unit != null ? unit : "")
                + " Permission: " + (permission == null ? "No permission set" : permission.getReadPermission())
                + "]";
    }

    @Override
    public FilterFileChannel clone() {
        FilterFileChannel c = new FilterFileChannel();
        c.name = name;
        c.alias = alias;
        c.address = address;
        c.type = type;
        c.factor = factor;
        c.offset = offset;
        c.unit = unit;
        // Permission is rebuilt from its read and write values, so the copy and the original never
        // share a Permission object.
        c.permission = permission == null ? null : new Permission(permission.getReadPermission(), permission.getWritePermission());
        c.hasFactorSet = hasFactorSet;
        c.hasOffsetSet = hasOffsetSet;
        c.hasPermissionFromFile = hasPermissionFromFile;
        return c;
    }
}
