/*
 * Compares two long operands exactly at each sample time, giving a boolean result, or no data when
 * checkType rejects the pair.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class EqualsForLongsOperation extends BinaryOperation implements BooleanOperation {

    static final long serialVersionUID = 110L;

    public EqualsForLongsOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.LONG)) {
            // Primitive long comparison makes equality exact, with no tolerance, unlike the double
            // variant.
            return new ExpressionDataProvider(leftOperand.getLongValue() == rightOperand.getLongValue(), time);
        } else {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.BOOLEAN;
    }
}
