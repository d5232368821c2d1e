/*
 * Unary node that converts a long operand to double under its timestamp; a double operand passes
 * through unchanged, and anything else yields no-data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class CastLongToDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public CastLongToDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {

        if (checkType(operand, Value.TYPE.LONG)) {
            // Longs beyond 2^53 in magnitude round to the nearest double, so 2^53 + 1 becomes
            // 2^53.
            return new ExpressionDataProvider((double) operand.getLongValue(), operand.getTimeStamp());
        }
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            return operand;
        }

        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }
    

}
