/*
 * Unary node that gives the arc cotangent of a double operand as atan(1/x), under the operand's
 * timestamp, or no-data when the type check fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class ArcCtgDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public ArcCtgDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            try {
                // Floating division by zero does not throw: 0.0 gives +Infinity and a result of
                // π/2, while -0.0 gives -π/2; results for negative x lie in (-π/2, 0).
                return new ExpressionDataProvider(Math.atan(1d / operand.getDoubleValue()), operand.getTimeStamp());
            }
            catch (ArithmeticException ae) {
                return new NoDataDataProvider(operand.getTimeStamp());
            }
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
