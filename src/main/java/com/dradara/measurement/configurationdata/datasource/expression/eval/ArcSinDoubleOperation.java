/*
 * Unary node that gives the arc sine, in radians from -π/2 to π/2, of a double operand under its
 * timestamp, or no-data when the type check fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class ArcSinDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public ArcSinDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            // Inputs outside [-1, 1] give NaN, not no-data.
            return new ExpressionDataProvider(Math.asin(operand.getDoubleValue()), operand.getTimeStamp());
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
