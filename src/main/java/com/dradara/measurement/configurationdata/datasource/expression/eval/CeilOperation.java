/*
 * Unary node that rounds a double operand up to a long under its timestamp; an operand that passes
 * the generic type check is returned as it is, and otherwise the result is no-data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class CeilOperation extends UnaryOperation {

    static final long serialVersionUID = 110L;

    public CeilOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {

            // For example, 2.1 gives 3 and -2.9 gives -2; Math.round turns the whole-valued
            // ceiling into a long.
            long longValue = Math.round(Math.ceil(operand.getDoubleValue()));

            return new ExpressionDataProvider(longValue, operand.getTimeStamp());
        }
        if (checkType(operand)) {

            return operand;
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }
}
