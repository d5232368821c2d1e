package com.dradara.data;

import com.dradara.util.MlsString;

/**
 *
 * A Variable is a named value of a given size in bits, with an optional storage type.
 */

public class Variable extends VariableBase{

    /**
     * May be null. In that case the variable is unsigned and getStorageType returns null.
     */
    private String  storageType;

    /**
     * Creates a new variable.
     * @param aName the name of the Variable
     * @param aFormat format description.
     * @param aSizeInBits its size in bits.
     */
    public Variable(MlsString aName, DisplayFormat aFormat, int aSizeInBits) {
      this(aName, aFormat, aSizeInBits, null);
    }

    /**
     * Creates a new variable.
     * @param aName the name of the Variable
     * @param aFormat format description.
     * @param aSizeInBits its size in bits.
     * @param aStorageType storage type used as target in ascet
     */
    public Variable(MlsString aName, DisplayFormat aFormat, int aSizeInBits, String  aStorageType) {
        // Signedness is fixed here from the initial storage type. A later setStorageType does not
        // change isSigned.
        super(aName, aSizeInBits, aFormat, isSigned(aStorageType));
        this.storageType = aStorageType;
    }

    /**
     * Checks whether the given <code>storageType</code>
     * is signed or not.
     * @param storageType the <code>storageType</code>
     * @return <code>true</code> if the storage type is signed otherwise <code>false</code>
     */
    private static boolean isSigned(String storageType) {
        boolean ret = false;
        // Only sint8, sint16 and sint32 count as signed, matched case-sensitively. Null, unsigned
        // or any other name gives false.
        if( storageType != null && (storageType.equals("sint8") ||
                storageType.equals("sint16") ||
                storageType.equals("sint32")) ) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the variable's type name. This method
     * returns the ascet's type name like uint8, uint16 or
     * in case of ascetType equals false the kb's typename
     * like WORD etc.
     * @param ascetType ascet's type names has to be returned
     * @return the type name.
     */
    public String getTypeName(boolean ascetType) {
      // Sizes map by upper bound: 1 bit, up to 8, up to 16, up to 32. For example 12 bits gives
      // uint16 or WORD. Above 32 bits there is no type and null is returned.
      if (sizeInBits==1)
        return ascetType?"sint8":"BOOLEAN"; // use sint8 for type of bits
      else if (sizeInBits<=8)
        return ascetType?"uint8":"BYTE";
      else if (sizeInBits<=16)
        return ascetType?"uint16":"WORD";
      else if (sizeInBits<=32)
        return ascetType?"uint32":"LWORD";
      return null;
    }

    /**
     * Returns the type prefix.
     * @return the prefix.
     */
    public String getTypePrefix() {
      // Unlike getTypeName, any size above 16 bits gets lw, including sizes above 32.
      if (sizeInBits==1)
        return "s";
      else if (sizeInBits<=8)
        return "b";
      else if (sizeInBits<=16)
        return "w";
      else
        return "lw";
    }

    /**
     * Returns the size.
     * @return the variable's size in bytes.
     */
    public int getSizeInBytes() {
      // Rounds up to 1, 2 or 4 bytes: 12 bits gives 2, and sizes above 32 still give 4.
      if (sizeInBits<=8)
        return 1;
      else if (sizeInBits<=16)
        return 2;
      else
        return 4;
    }

    /**
     * Returns the type used for storing this variable
     * for the ASCET's MDC interface.
     * @return the storage that is used within ASCET Bus interface
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * Sets the type that has to be used storing this <code>Variable</code>
     * within ASCET Bus interface.
     * @param storageType the storage type
     */
    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    /**
     * Accepts a visitor object.
     *
     * @param v The visitor object.
     */
    public void accept(Visitor v) {
        // The variable is visited before its format, and a null format is skipped.
        v.visitVariable(this);
        if (format!=null) {
            format.accept(v);
        }
    }
}
