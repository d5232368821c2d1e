/*
 * Unary node that scales a channel value linearly, as factor times value plus offset, giving a
 * double under the operand's timestamp; operands that are not ChannelDataProvider instances yield
 * no-data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

abstract class AbstractIOOperation extends UnaryOperation {

    protected double factor;
    protected double offset;

    protected AbstractIOOperation(IDataSource operand) {
        super(operand);

    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {

        if (operand instanceof ChannelDataProvider) {
            // For example, factor 2, offset 1 and channel value 3 give 7; factor and offset stay
            // 0.0 unless a subclass assigns them.
            return new ExpressionDataProvider(factor * operand.getDoubleValue() + offset, operand.getTimeStamp());
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
