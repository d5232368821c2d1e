/*
 * Computes the cotangent as 1 / tan(x) for each sample of one operand, producing no data where the
 * type check fails or x lies too close to a multiple of Pi.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class CtgDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public CtgDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand) && ctgOperandValueValid(operand)) {
            return new ExpressionDataProvider(1.0 / Math.tan(operand.getDoubleValue()), operand.getTimeStamp());
        } else {
            return new NoDataDataProvider(operand.getTimeStamp());
        }
    }

    // Input value of CTG(x) calculation is valid for any x, which is not a multiple of Pi:
    // x  != n * Pi
    private boolean ctgOperandValueValid(IExpressionDataProvider operand) {

        // Shifting by Pi/2 makes each pole leave a remainder of exactly Pi/2 modulo Pi: x = 0
        // gives remainder Pi/2 and difference 0, so it is rejected within epsilon 1e-4, while x =
        // Pi/2 gives difference Pi/2 and passes.
        double operandShift = operand.getDoubleValue() + Math.PI / 2;
        double epsilon = 1.0e-4;
        double difference = Math.PI / 2 - Math.abs(operandShift) % Math.PI;
        double differenceAbs = Math.abs(difference);

        if (differenceAbs < epsilon) {
            return false;
        }

        return true;
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }
}
