/*
 * Unary expression node that returns the absolute value of a double operand, keeping the operand's
 * timestamp; an operand that fails the double type check yields a no-data provider at that same
 * timestamp instead.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class AbsDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public AbsDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            return new ExpressionDataProvider(Math.abs(operand.getDoubleValue()), operand.getTimeStamp());
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
