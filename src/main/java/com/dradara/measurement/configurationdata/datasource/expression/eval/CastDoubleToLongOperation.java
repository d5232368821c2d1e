/*
 * Unary node that converts a double operand to long under its timestamp; a long operand passes
 * through unchanged, and anything else yields no-data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class CastDoubleToLongOperation extends UnaryOperation implements LongOperation {

    static final long serialVersionUID = 110L;

    public CastDoubleToLongOperation(IDataSource operand) {

        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {

        if (checkType(operand, Value.TYPE.DOUBLE)) {
            // The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2 and NaN gives 0, while
            // out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
            return new ExpressionDataProvider((long) operand.getDoubleValue(), operand.getTimeStamp());
        }

        if (checkType(operand, Value.TYPE.LONG)) {
            return operand;
        }

        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }

}
