/*
 * Turns a stream of samples into differences between consecutive values, converting long to double
 * and boolean to 1.0 or 0.0 first. The previous converted sample is kept between calls and cleared
 * by resetDataSource, so each difference is taken against whatever came in on the previous call.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class DeltaDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;
    private IExpressionDataProvider lastData = null;

    public DeltaDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        IExpressionDataProvider currentData = null;
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            currentData = new ExpressionDataProvider(operand.getDoubleValue(), operand.getTimeStamp());
        } else if (checkType(operand, Value.TYPE.LONG)) {
            currentData = new ExpressionDataProvider((double) operand.getLongValue(), operand.getTimeStamp());
        } else if (checkType(operand, Value.TYPE.BOOLEAN)) {
            currentData = new ExpressionDataProvider(operand.getBooleanValue() ? 1.0 : 0.0, operand.getTimeStamp());
        } else if (operand instanceof NoDataDataProvider) {
            currentData = new NoDataDataProvider(operand.getTimeStamp());
        }

        // On the first call the sample is compared with itself, so the first valid sample yields
        // 0.0; samples 5 then 8 yield 0.0 then 3.0.
        if (lastData == null) {
            lastData = currentData;
        }

        // After a no-data point, the next sample is returned as converted rather than as a
        // difference, and becomes the new base.
        if ((lastData instanceof NoDataDataProvider)) {
            lastData = currentData;
            return currentData;
        }
        // A no-data sample passes through unchanged and also becomes the stored base.
        if ((currentData instanceof NoDataDataProvider)) {
            lastData = currentData;
            return lastData;
        }

        double d1 = currentData.getDoubleValue();
        double d2 = lastData.getDoubleValue();
        lastData = currentData;

        return new ExpressionDataProvider(d1 - d2, operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

    @Override
    public void resetDataSource() {
        lastData = null;
        super.resetDataSource();
    }
}
