/*
 * Divides two double operands sample by sample at the time the caller supplies, reporting no data
 * for a zero divisor or a failed type check.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class DivideDoubleOperation extends BinaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public DivideDoubleOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.DOUBLE)) {
            try {
                double rightDouble = rightOperand.getDoubleValue();
                // Comparing with 0.0 also matches -0.0, so a zero divisor never produces Infinity
                // or NaN; 7.5 / 2.5 gives 3.0, while 7.5 / 0.0 gives no data.
                if (rightDouble == 0.0) {
                    return new NoDataDataProvider(time);
                }
                return new ExpressionDataProvider(leftOperand.getDoubleValue() / rightDouble, time);
            } catch (ArithmeticException ae) {
                return new NoDataDataProvider(time);
            }
        } else {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }
}
