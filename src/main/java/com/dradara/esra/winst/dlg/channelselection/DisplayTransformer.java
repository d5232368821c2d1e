/*
 * Maps values linearly for display: toDisplayValue gives value × factor + offset, and
 * fromDisplayValue gives (value − offset) ÷ factor. The defaults of 1 and 0 give the identity. For
 * example, factor 2 and offset 3 turn 5 into 13, and 13 back into 5.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.visualization.DelegatingTransformer;

import java.io.Serializable;

public class DisplayTransformer extends DelegatingTransformer implements Serializable {

    public static final int SCALED_MODE = 1;

    public static final int PLAIN_MODE = 0;
    private double factor = 1;
    private double offset = 0;

    /**
     * Resets the transformer to the identity mapping.
     */
    public void init() {
        factor = 1;
        offset = 0;
    }

    /**
     * The new instance receives only the factor and offset.
     */
    public DisplayTransformer copy() {
        DisplayTransformer clone = new DisplayTransformer();
        clone.factor = factor;
        clone.offset = offset;

        return clone;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double addOffset(double value) {
        double ret = value + getOffset();

        return ret;
    }

    public double multiplyByFactor(double value) {
        double ret = value * getFactor();

        return ret;
    }

    public double subtractOffset(double value) {
        double ret = value - getOffset();

        return ret;
    }

    public double divideByFactor(double value) {
        // A zero factor yields 0 instead of an infinity or NaN, so fromDisplayValue maps every
        // value to 0 in that case.
        double ret = (getFactor() == 0) ? 0 : value / getFactor();

        return ret;
    }

    // function for internal use
    private double scaleUp(double value) {
        return multiplyByFactor(value);
    }

    private double shiftUp(double value) {
        return addOffset(value);
    }

    private double scaleDown(double value) {
        return divideByFactor(value);
    }

    private double shiftDown(double value) {
        return subtractOffset(value);
    }

    @Override
    public double toDisplayValue(double value) {
        // Scales first and then shifts; fromDisplayValue undoes these steps in reverse order.
        return shiftUp(scaleUp(value));
    }

    @Override
    public double fromDisplayValue(double value) {
        return scaleDown(shiftDown(value));
    }
}
