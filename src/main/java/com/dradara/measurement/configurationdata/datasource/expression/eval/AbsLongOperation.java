/*
 * Unary expression node that returns the absolute value of a long operand under the operand's
 * timestamp, or a no-data provider when the type check fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class AbsLongOperation extends UnaryOperation implements LongOperation {

    static final long serialVersionUID = 110L;

    public AbsLongOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.LONG)) {
            // Math.abs(Long.MIN_VALUE) stays Long.MIN_VALUE, because its positive counterpart does
            // not fit in a long.
            return new ExpressionDataProvider(Math.abs(operand.getLongValue()), operand.getTimeStamp());
        }

        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }

}
