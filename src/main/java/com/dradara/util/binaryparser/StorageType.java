/*
 * Byte length, signedness and byte order for each element storage type; parseGroup uses the length
 * to know how many bytes to read.
 */
package com.dradara.util.binaryparser;

/**
 * Represents the primitive storage type of elements.
 */
public enum StorageType {
    
    INT8(1, true, true), 
    UINT8(1, false, true), 
    INT16(2, true, true), 
    UINT16(2, false, true), 
    INT32(4, true, true), 
    UINT32(4, false, true), 
    /**
     * The LE variants are little-endian; all other constants are big-endian.
     */
    INT8LE(1, true, false), 
    UINT8LE(1, false, false), 
    INT16LE(2, true, false), 
    UINT16LE(2, false, false), 
    INT32LE(4, true, false), 
    UINT32LE(4, false, false), 
    BOOLEAN(1, false, true), 
    /**
     * Length -1 means no fixed size: the element's own length attribute supplies the byte count.
     */
    STR(-1, false, true), 
    ;

    private final int length;
    private final boolean signed;
    private final boolean bigEndian;

    private StorageType(int length, boolean signed, boolean bigEndian) {
        this.length = length;
        this.signed = signed;
        this.bigEndian = bigEndian;
    }

    public int getLength() {
        return length;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    public boolean isLittleEndian() {
        return !bigEndian;
    }
}
