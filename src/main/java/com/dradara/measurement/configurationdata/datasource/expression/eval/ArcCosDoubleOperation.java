/*
 * Unary node that gives the arc cosine, in radians from 0 to π, of a double operand under its
 * timestamp, or no-data when the type check fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class ArcCosDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public ArcCosDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        if (checkType(operand, Value.TYPE.DOUBLE)) {
            // Inputs outside [-1, 1] give NaN, not no-data.
            return new ExpressionDataProvider(Math.acos(operand.getDoubleValue()), operand.getTimeStamp());
        }
        return new NoDataDataProvider(operand.getTimeStamp());
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
