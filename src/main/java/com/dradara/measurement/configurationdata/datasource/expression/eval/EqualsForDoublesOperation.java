/*
 * Tests two double operands for equality within an absolute tolerance, producing a boolean sample,
 * or no data when the type check fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class EqualsForDoublesOperation extends BinaryOperation implements BooleanOperation {

    static final long serialVersionUID = 110L;

    public EqualsForDoublesOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.DOUBLE)) {
            // Values closer than 0.00001 count as equal, so 1.000004 and 1.0 match while 1.00002
            // and 1.0 don't; any NaN operand gives false.
            return new ExpressionDataProvider(Math.abs(leftOperand.getDoubleValue() - rightOperand.getDoubleValue()) < 0.00001, time);
        } else {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.BOOLEAN;
    }
}
