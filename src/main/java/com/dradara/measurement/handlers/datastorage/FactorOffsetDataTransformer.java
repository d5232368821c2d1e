/*
 * Scales with a factor and offset fixed at construction. For example, a factor of 0.1 and an
 * offset of -40 turn a long of 500 into 10.0.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.util.ui.chart.data.Value;

public class FactorOffsetDataTransformer extends AbstractFactorOffsetDataTransformer {

    private final double factor;
    private final double offset;
    
    public FactorOffsetDataTransformer(Value.TYPE type, double factor, double offset) {
        super(type);
        this.factor = factor;
        this.offset = offset;
    }

    @Override
    protected double getFactor() {
        return factor;
    }

    @Override
    protected double getOffset() {
        return offset;
    }

}
