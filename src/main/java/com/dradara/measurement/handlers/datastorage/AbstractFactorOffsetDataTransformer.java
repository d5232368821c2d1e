/*
 * Scales the last-set value linearly as value times factor plus offset, where subclasses supply
 * the factor and the offset. The raw getters are inherited unchanged, so callers can read either
 * the stored value or the scaled one.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.util.ui.chart.data.Value;

public abstract class AbstractFactorOffsetDataTransformer extends DefaultDataTransformer {

    protected abstract double getFactor();
    protected abstract double getOffset();
    
    public AbstractFactorOffsetDataTransformer(Value.TYPE type) {
        super(type);
    }

    @Override
    public Value.TYPE getChartValueType() {
        return type;
    }

    @Override
    public double getDouble() {
        // Before any value is set, the switch falls to default and returns 0, not the offset. For
        // example, a factor of 2, an offset of 1 and a long of 5 give 11.
        double ret = 0;
        switch (setType) {
            case BOOLEAN:
                ret = (b ? 1 : 0) * getFactor() + getOffset();
                break;
            case LONG:
                ret = l * getFactor() + getOffset();
                break;
            case DOUBLE:
                ret = d * getFactor() + getOffset();
                break;
            default: break;
        }
        return ret;
    }

    @Override
    public long getLong() {
        // The cast truncates toward zero, so a scaled 2.7 becomes 2 and -2.7 becomes -2.
        return (long)getDouble();
    }

    @Override
    public boolean getBoolean() {
        // Tests the scaled value, so a raw false with offset 1 reads as true.
        return getDouble() != 0;
    }
}
