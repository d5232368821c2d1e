package com.dradara.util;

import java.io.Serializable;

/**
 * Simple enum for providing some datatype related information.
 */
public enum DataType implements Serializable {
    SINT8(8, 1, true, "sint8"),
    SINT16(16, 2, true, "sint16"),
    SINT32(32, 4, true, "sint32"),
    UINT8(8, 1, false, "uint8"),
    UINT16(16, 2, false, "uint16"),
    UINT32(32, 4, false, "uint32"),
    BOOL(8, 1, false, "bool");

    private int sizeInBits;
    private boolean isSigned;
    private int sizeInBytes;
    private String typeString;

    private DataType(int bitLen, int byteLen, boolean signed, String typeString) {
        sizeInBits = bitLen;
        isSigned = signed;
        sizeInBytes = byteLen;
        this.typeString = typeString;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public int getSizeInBits() {
        return sizeInBits;
    }

    public int getSize() {
        return sizeInBytes;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * parses and return the type with the given length and sign.
     * 
     * @param length size in bytes
     * @param isSigned
     * @return the parsed type. UINT8 is returned as default
     */
    public static DataType getDataType(int length, boolean isSigned) {
        DataType ret = null;
        for (DataType dt : DataType.values()) {
            if (dt.getSize() == length && dt.isSigned == isSigned) {
                ret = dt;
                break;
            }
        }
        if (ret == null) {
            ret = UINT8;
        }
        return ret;
    }
    
    /**
     * parses and return the type with the given type name
     * 
     * @param name
     * @return the parsed type. Null is returned is the parsing is unsuccessful
     */
    public static DataType getDataType(String name){
        DataType type = null;

        if ( name != null ) {
            if ( name.equals("sint8")){
                type = SINT8;
            }else if ( name.equals("sint16")){
                type = SINT16;
            }else if ( name.equals("sint32")){
                type = SINT32;
            }else if ( name.equals("uint8")){
                type = UINT8;
            }else if ( name.equals("uint16")){
                type = UINT16;
            }else if ( name.equals("uint32")){
                type = UINT32;
            }else if ( name.equals("bool")){
                type = BOOL;
            }
        }
        return type;
    }
}
