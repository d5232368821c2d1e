/*
 * Estimates the rate of change of one operand per second from consecutive samples. It keeps the
 * last accepted value and timestamp; the first sample after a reset or after a gap only becomes
 * the base point and yields no data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class DerivateDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;
    private long lastTime = 0;
    private double lastValue = 0;
    private double diffValue = 0;
    private boolean lastWasNoData = true;

    public DerivateDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider operand) {

        long thisTime = operand.getTimeStamp();
        IExpressionDataProvider ret = null;

        try {
            if (lastWasNoData) {

                lastValue = operand.getDoubleValue();
                lastTime = thisTime;
                ret = new NoDataDataProvider(thisTime);
                lastWasNoData = false;
            } else {

                double thisValue = operand.getDoubleValue();

                // A timestamp not later than the base yields no data and keeps the old base, which
                // also avoids a zero time gap; /1000.0 turns the millisecond gap into seconds, so
                // 10 at 1000 and 16 at 4000 give (16 - 10) / 3.0 = 2.0.
                if (thisTime > lastTime) {

                    diffValue = (thisValue - lastValue) / ((thisTime - lastTime) / 1000.0);// slope between 2 points, per second
                    ret = new ExpressionDataProvider(diffValue, thisTime);
                    lastValue = thisValue;
                    lastTime = thisTime;
                } else {
                    ret = new NoDataDataProvider(thisTime);
                }
            }
        } catch (ClassCastException cce) { // supposing this means a no data provider
            // Setting the flag makes the next readable sample start over as a fresh base point
            // instead of being differenced against a stale one.
            ret = new NoDataDataProvider(thisTime);
            lastWasNoData = true;
        }
        return ret;
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

    @Override
    public void resetDataSource() {
        lastTime = 0;
        lastValue = 0;
        diffValue = 0;
        lastWasNoData = true;
        super.resetDataSource();
    }
}
