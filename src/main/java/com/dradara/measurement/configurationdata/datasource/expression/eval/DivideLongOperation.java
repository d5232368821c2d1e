/*
 * Divides two long operands with integer division, reporting no data when the type check fails or
 * the divisor is zero.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class DivideLongOperation extends BinaryOperation implements LongOperation {

    static final long serialVersionUID = 110L;

    public DivideLongOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.LONG)) {
            try {

                // Java long division truncates toward zero (7 / 2 = 3, -7 / 2 = -3) and throws
                // ArithmeticException for a zero divisor, which the catch turns into no data;
                // Long.MIN_VALUE / -1 wraps to Long.MIN_VALUE without throwing.
                return new ExpressionDataProvider(leftOperand.getLongValue() / rightOperand.getLongValue(), time);
            } catch (ArithmeticException ae) {
                return new NoDataDataProvider(time);
            }
        } else {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }
}
