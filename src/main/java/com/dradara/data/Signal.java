package com.dradara.data;

/**
 * Abstract class for a signal. A signal represents the connection/interface of an
 * embedded system like a variable that is viewable by a tool.
 *
 */
public abstract class Signal implements Comparable
{
    /** the variable */
    private Variable variable;

    /** the factor in a transformation */
    private double factor;

    /** the offset in a transformation */
    private double offset;

    /** the unit of the transformation */
    private String unit;

    /**
     * The constructor of this class. The class is abstract so only subclasses can be
     * generated.
     *
     * @param var the variable of this signal
     */
    protected Signal(Variable var)
    {
        // The defaults give the identity transformation, original = 1.0 * transformed + 0.0, and
        // the unit stays null until set.
        factor = 1.0;
        offset = 0.0;
        variable = var;
    }

    /**
     * Returns the underlying variable.
     *
     * @return the variable of this signal.
     */
    public Variable getVariable()
    {
        return variable;
    }

    /**
     * Change the variable of this signal.
     *
     * @param aVariable The new variable
     */
    public void setVariable(Variable aVariable)
    {
        variable = aVariable;
    }

    /**
     * Set the transformation to the origin value.
     *
     * @param factor the factor in the equation original = factor * transformed + offset
     * @param offset the offset to calculate an original value from the transformed one.
     * @param unit the unit
     */
    public void setTransformationToOriginValue(double factor, double offset, String unit)
    {
        // Example: with factor 0.1 and offset -40, a transformed value of 500 gives the original
        // value 0.1 * 500 - 40 = 10.
        this.factor = factor;
        this.offset = offset;
        this.unit = unit;
    }

    /**
     * @return the factor in the equation original = factor * transformed + offset
     */
    public double getFactor()
    {
        return factor;
    }

    /**
     * Returns the offset to calculate an original value from the transformed one.
     *
     * @return the offset
     *
     */
    public double getOffset()
    {
        return offset;
    }

    /**
     * Returns the unit.
     *
     * @return the unit
     */
    public String getUnit()
    {
        return unit;
    }

    /**
     * Returns the name of the underlying variable.
     *
     * @return the name of the variable
     */
    public String getName()
    {
        // The variable must be non-null here, because the name comes from it.
        return variable.getName();
    }

    /**
     * Compares this signal to another signal.
     *
     * @param o the other signal.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @exception ClassCastException if the specified object's type prevents it from being compared to this Object.
     */
    public int compareTo(Object o)
    {
        // A non-Signal argument throws ClassCastException instead of returning a value.
        if (!(o instanceof Signal))
        {
            throw new ClassCastException("Cannot compare objects.");
        }

        // Ordering comes only from the variables, so signals with the same variable compare as 0
        // even when factor, offset or unit differ.
        return (variable.compareTo(((Signal) o).getVariable()));
    }
}
