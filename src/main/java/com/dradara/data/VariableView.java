package com.dradara.data;

import com.dradara.util.MlsString;

/**
 *
 * The VariableView contains additional information for the graphical user interface.
 */

public class VariableView {
    private MlsString    unit;
    private double        minValue, maxValue;
    /**
     * These flags alone record whether a bound was set. A stored 0.0 does not mean the bound is
     * set.
     */
    private boolean      hasMin = false, hasMax = false;

    public static final double DEFAULT_FORMULA_FACTOR = 1.0;
    public static final double DEFAULT_FORMULA_OFFSET = 0.0;


    /**
     * Returns the variable's unit.
     * @return the unit.
     */
    public String getUnit() {
        // A null unit, or a unit whose text is null, yields an empty string.
        String retUnit ="";
        if(unit  != null){
            String temp = unit.toString();
            if(temp !=null)
               retUnit = temp;
        }
        return retUnit;
    }

    /**
     * Sets the variable's unit.
     * @param aUnit the unit.
     */
    public void setUnit(MlsString aUnit) {
        unit=aUnit;
    }

    /**
     * Returns the minimum display value.
     * @return value the minimum value.
     * @exception UndefinedPropertyException if there was never a minimum value
     * assigned.
     */
    public double getMinValue() throws UndefinedPropertyException {
        // Reading an unset bound throws rather than returning a default, so check hasMinValue
        // first.
        if (!hasMin)
          throw new UndefinedPropertyException("No minimum value defined for this variable view.");

        return minValue;
    }

    /**
     * Sets the minimum display value.
     * @param minVal the minimum value.
     */
    public void setMinValue(double minVal) {
        minValue=minVal;
        hasMin=true;
    }

    /**
     * Returns the maximum display value.
     * @return value the maximum value.
     * @exception UndefinedPropertyException if there was never a maximum value
     * assigned.
     */
    public double getMaxValue() throws UndefinedPropertyException {
        if (!hasMax)
          throw new UndefinedPropertyException("No maximum value defined for this variable view.");

        return maxValue;
    }

    /**
     * Sets the maximum display value.
     * @param maxVal the maximum value.
     */
    public void setMaxValue(double maxVal) {
        maxValue=maxVal;
        hasMax=true;
    }

    /**
     * Removes the maximum value.
     */
    public void removeMaxValue() {
      // Only the flag is cleared. The stored number stays, but it is unreachable until setMaxValue
      // assigns a new one.
      hasMax=false;
    }

    /**
     * Removes the minimum value.
     */
    public void removeMinValue() {
      hasMin=false;
    }

    /**
     * Indicates whether a minimum value has been set.
     * @return <code>true</code> if a value has been set.
     */
    public boolean hasMinValue() {
        return hasMin;
    }

    /**
     * Indicates whether a maximum value has been set.
     * @return <code>true</code> if a value has been set.
     */
    public boolean hasMaxValue() {
        return hasMax;
    }

    /**
     * Accepts a visitor object.
     *
     * @param v The visitor object.
     */
    public void accept(Visitor v) {
        // Only the view itself is visited; its unit is not passed to the visitor.
        v.visitVariableView(this);
    }
}
