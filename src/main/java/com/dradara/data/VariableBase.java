package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * Base class for all Variables.
 *
 */
public abstract class VariableBase implements Comparable {

    protected MlsString name;
    protected long defaultValue;
    protected DisplayFormat format;
    protected int sizeInBits;
    private boolean signed = false;
    /**
     * Every new variable starts with this default value until setDefaultValue overrides it.
     */
    public static final long DEFAULT_DEFAULT_VALUE=0;

    /**
     * Creates a variable base.
     * @param aName name of variable.
     * @param aSizeInBits size in bits.
     * @param aFormat a format.
     * @param aSignedFlag whether the variable is signed.
     */
    protected VariableBase(MlsString aName, int aSizeInBits, DisplayFormat aFormat, boolean aSignedFlag) {
      name=aName;
      sizeInBits=aSizeInBits;
      defaultValue=VariableBase.DEFAULT_DEFAULT_VALUE;
      format=aFormat;
      signed=aSignedFlag;
      // An ExpressionFormat gets a back-reference to its owning variable. setDisplayFormat repeats
      // this, so a replacement format is linked as well.
      if (format instanceof ExpressionFormat) {
          ((ExpressionFormat)format).setVariableBase(this);
      }
    }

    /**
     * Indicates whether the variable represented by this variable base is
     * signed or not.
     * @return <code>true</code> if signed, otherwise <code>false</code>.
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * Returns the variable's name.
     * @return the name.
     */
    public String getName() {
        // A null name yields an empty string rather than null. getOrigName behaves the same way.
        String retString = "";
        if(name != null) {
            retString = name.toString();
        }
        return retString;
    }

    /**
     * Returns the original name of a variable.
     * @return the original name of a variable.
     */
    public String getOrigName() {
        String retString = "";
        if(name != null) {
            retString = name.getOrigString();
        }
        return retString;
    }

    /**
     * Sets the variable's name.
     * @param aName a MlsString containing the translated an original name.
     */
    public void setName(MlsString aName) {
        name = aName;
    }

    /**
     * Returns the variable's size.
     * @return the size in bits.
     */
    public int getSizeInBits() {
        return sizeInBits;
    }

    /**
     * Sets the variable's size.
     * @param aSizeInBits the size in bits.
     */
    public void setSizeInBits(int aSizeInBits) {
        // Variable derives its type name, prefix and byte size from this value on every call, so
        // they follow a change here. Signedness does not.
        sizeInBits = aSizeInBits;
    }

    /**
     * Returns the default value.
     * @return the default value.
     */
    public long getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the default value.
     * @param aDefaultValue the default value.
     */
    public void setDefaultValue(long aDefaultValue) {
        defaultValue=aDefaultValue;
    }

    /**
     * Returns the variable's format.
     * @return the format.
     */
    public DisplayFormat getDisplayFormat() {
        return format;
    }

    /**
     * Sets the variable's format.
     * @param aFormat the format.
     */
    public void setDisplayFormat(DisplayFormat aFormat) {
        format=aFormat;
        if (format instanceof ExpressionFormat) {
            ((ExpressionFormat)format).setVariableBase(this);
        }
    }

    /**
     * Compares this object with the specified object for order. (Implementation
     * of java.lang.Comparable)
     *
     * @param o The object to compare this object to.
     * @return a negative value if this object is less than the specified object,
     * 0 if equal, and a positive value if it's bigger.
     * @exception ClassCastException If it is not possible to compare this
     * object to the specified object.
     */
    public int compareTo(Object o) {
        String nameStr = "";
        // Only other VariableBase objects can be compared. Anything else, including null, raises
        // ClassCastException.
        if (! (o instanceof VariableBase)) {
            throw new ClassCastException("Cannot compare objects.");
        }

        if(name!=null){
             nameStr = name.toString();
        }

        // Ordering uses the translated name (toString), not the original name, and is
        // case-sensitive.
        return nameStr.compareTo(((VariableBase) o).getName());
    }
}
