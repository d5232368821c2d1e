/*
 * Binary node that computes the bitwise XOR of two long operands at the given evaluation time; a
 * null, non-LONG or no-data operand gives a no-data result.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class BitwiseXORLongOperation extends BinaryOperation implements LongOperation {

    static final long serialVersionUID = 110L;

    public BitwiseXORLongOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.LONG)) {
            // For example, 12 (1100) ^ 10 (1010) = 6 (0110).
            return new ExpressionDataProvider(leftOperand.getLongValue() ^ rightOperand.getLongValue(), time);
        }
        return new NoDataDataProvider(time);
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }

}
