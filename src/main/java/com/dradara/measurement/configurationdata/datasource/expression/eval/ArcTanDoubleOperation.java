/*
 * Unary node that gives the arc tangent, in radians within (-π/2, π/2), of a double operand under
 * its timestamp; an operand that fails the type check yields no-data.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class ArcTanDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public ArcTanDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            // Infinite inputs map to ±π/2, and NaN stays NaN.
            return new ExpressionDataProvider(Math.atan(operand.getDoubleValue()), operand.getTimeStamp());
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
