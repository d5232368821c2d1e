package com.dradara.util.ui.chart.ui.scales;

import java.io.Serializable;

/**
 * A structure to represent a range of real numbers.
 */
public class DoubleRange implements Serializable {

    /**
     * Fixed so that serialized ranges stay readable; changing it breaks reading stored instances.
     */
    static final long serialVersionUID = 110l;

    private double lowerValue;
    private double higherValue;

    /**
     * Cached upper - lower. The constructor keeps it at MINIMUM_RANGE or more.
     */
    private double rangeHeight;

    public static final double MAXIMUM = Double.POSITIVE_INFINITY;
    public static final double MINIMUM = Double.NEGATIVE_INFINITY;
    public static final double MINIMUM_RANGE = 0.01;

    public static final double VERTICAL_EMPTY_AREA_PERCENT = 0.03;
    public static final double MIN_EMPTY_AREA_VALUE = 0.1;
    private static final double CONTANT_CHANNEL_EMPTY_AREA = 0.5;

    /**
     * Creates a new DoubleRange with the two given values as the range border
     * values.
     *
     * @param border1 the first border
     * @param border2 the second border
     */
    public DoubleRange(double border1, double border2) {
        // set lower and upper values
        if (border1 <= border2) {
            this.lowerValue = border1;
            this.higherValue = border2;
        } else {
            this.lowerValue = border2;
            this.higherValue = border1;
        }

        // correct too low or too high values if it is necessary
        if (this.lowerValue < MINIMUM) {
            this.lowerValue = MINIMUM;
        } else if (this.lowerValue > MAXIMUM) {
            this.lowerValue = MAXIMUM;
        }

        if (this.higherValue > MAXIMUM) {
            this.higherValue = MAXIMUM;
        } else if( this.higherValue < MINIMUM ){
            this.higherValue = MINIMUM;
        }
        
        this.rangeHeight = this.higherValue - this.lowerValue;

        // Only the upper border moves. For example, (5, 5) becomes [5.0 : 5.01] with a height of
        // exactly MINIMUM_RANGE.
        if (rangeHeight < MINIMUM_RANGE) { // we want to keep a minimum range as 0.01!
            higherValue = lowerValue + MINIMUM_RANGE;
            rangeHeight = MINIMUM_RANGE;
        }
    }

    /**
     * Returns the range's lower value.
     *
     * @return the lower range value
     */
    public double getLowerValue() {
        return this.lowerValue;
    }

    /**
     * Returns the range's upper value.
     *
     * @return the upper range value
     */
    public double getUpperValue() {
        return this.higherValue;
    }

    /**
     * Returns the range's height calculated as upper - lower.
     *
     * @return the range height
     */
    public double getRangeHeight() {
        return this.rangeHeight;
    }

    /**
     * Checks if the given value is the range.
     *
     * @param d the queried value
     * @return true iff the value is inside the range [lower, upper]
     */
    public boolean contains(double d) {
        return (d >= this.lowerValue && d <= this.higherValue);
    }

    public DoubleRange addEmptyRange() {
        // A height of exactly MINIMUM_RANGE means a constant channel and gets 0.5 on each side, so
        // [5.0 : 5.01] becomes [4.5 : 5.51]. Otherwise 3% is added, at least 0.1: height 100 gets
        // 3 on each side, height 1 gets 0.1.
        double overValue =  (rangeHeight == MINIMUM_RANGE ? CONTANT_CHANNEL_EMPTY_AREA :  Math.max( rangeHeight * VERTICAL_EMPTY_AREA_PERCENT, MIN_EMPTY_AREA_VALUE) );
        return new DoubleRange(this.lowerValue - overValue,this.higherValue + overValue);
    }
    
    /**
     * Creates a range which is the union of the given ranges.
     *
     * @param other a range
     * @return union of this and the other range
     */
    public DoubleRange union(DoubleRange other) {
        // The result goes through the constructor again, so the minimum height rule still applies.
        return new DoubleRange(Math.min(this.lowerValue, other.lowerValue),
                Math.max(this.higherValue, other.higherValue));
    }

    /**
     * @param obj the other object.
     * @return true if values of all members are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Only the two borders are compared; the height follows from them.
        boolean ret = false;
        if (obj instanceof DoubleRange) {
            if (((DoubleRange) obj).getLowerValue() == lowerValue
                    && ((DoubleRange) obj).getUpperValue() == higherValue) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * @return a hash code consistent with equals.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, since equals treats them as equal.
        long lowerBits = Double.doubleToLongBits(lowerValue + 0.0);
        long upperBits = Double.doubleToLongBits(higherValue + 0.0);
        int result = (int) (lowerBits ^ (lowerBits >>> 32));
        result = 31 * result + (int) (upperBits ^ (upperBits >>> 32));
        return result;
    }

    /**
     * @return the string representation of a DoubleRange.
     */
    @Override
    public String toString() {
        return "[" + lowerValue + " : " + higherValue + "]";
    }

}
