/*
 * Holds a single literal value of boolean, long or double type as an expression data source. Only
 * the field matching the type tag is meaningful; the other two keep their defaults. Its calculator
 * emits the same value twice, stamped at time 0 and at Integer.MAX_VALUE, and then reports the end
 * with null.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.LongValue;
import com.dradara.util.ui.chart.data.Value;

public class Constant implements IDataSource {

    static final long serialVersionUID = 110L;
    private boolean bData;
    private long lData;
    private double dData;
    /**
     * Set once by whichever constructor runs, and selects which of the three value fields build,
     * getConstantData and getChannelType read.
     */
    private TYPE type;

    private enum TYPE {

        BOOLEAN, LONG, DOUBLE
    };

    public Constant(LongData value) {
        lData = value.getLongValue();
        type = TYPE.LONG;
    }

    public Constant(DoubleData value) {
        dData = value.getDoubleValue();
        type = TYPE.DOUBLE;
    }

    public Constant(BooleanData value) {
        bData = value.getBooleanValue();
        type = TYPE.BOOLEAN;
    }

    @Override
    public void setConstantDataSource(boolean b) {
    }

    @Override
    public boolean isConstantDataSource() {
        return true;
    }

    @Override
    public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
        return new IExpressionCalculator() {

            // Drives a three-step sequence: 0 emits a point at time 0 and moves to
            // Integer.MAX_VALUE, which emits a second point at that time and moves to
            // Integer.MIN_VALUE, where every further call returns null.
            int state = 0;

            @Override
            public IExpressionDataProvider next() {

                IExpressionDataProvider ret = null;
                if (state == 0) {
                    // The state value doubles as the timestamp passed to build.
                    ret = Constant.this.build(state);
                    state = Integer.MAX_VALUE;
                } else if (state == Integer.MAX_VALUE) {
                    ret = Constant.this.build(state);
                    state = Integer.MIN_VALUE;
                }
                return ret;
            }

            @Override
            public boolean isConstant() {
                return true;
            }

            @Override
            public Value.TYPE getType() {
                return Constant.this.getChannelType();
            }
        };
    }

    /**
     * Wraps the stored value in a provider at the given time, choosing the constructor overload by
     * the type tag; the third argument is true for every constant point.
     */
    private ExpressionDataProvider build(long time) {
        ExpressionDataProvider ret = null;

        switch (type) {
            case BOOLEAN:
                ret = new ExpressionDataProvider(bData, time, true);
                break;
            case LONG:
                ret = new ExpressionDataProvider(lData, time, true);
                break;
            case DOUBLE:
                ret = new ExpressionDataProvider(dData, time, true);
                break;
        }

        return ret;
    }

    /**
     * Returns the raw value as a chart Value stamped at time 0, independent of any calculator.
     */
    public Value getConstantData() {
        switch (type) {
            case BOOLEAN:
                return new BooleanValue(bData, 0L);
            case LONG:
                return new LongValue(lData, 0L);
            case DOUBLE:
                return new DoubleValue(dData, 0L);
        }

        return null;
    }

    @Override
    public Value.TYPE getChannelType() {
        switch (type) {
            case BOOLEAN:
                return Value.TYPE.BOOLEAN;
            case LONG:
                return Value.TYPE.LONG;
            default:
                return Value.TYPE.DOUBLE;
        }
    }

    @Override
    public void resetDataSource() {
    }

    @Override
    public Value.TYPE getDataTypeForCalc() {
        return getChannelType();
    }
}
