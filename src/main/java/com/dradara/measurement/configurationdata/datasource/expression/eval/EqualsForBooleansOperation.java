/*
 * Compares two boolean operands sample by sample, yielding true where they match, false where they
 * differ, and no data when checkType rejects the pair.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class EqualsForBooleansOperation extends BinaryOperation implements BooleanOperation {

    static final long serialVersionUID = 110L;

    public EqualsForBooleansOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, rightOperand, Value.TYPE.BOOLEAN)) {
            // The result carries the caller's time rather than either operand's timestamp.
            return new ExpressionDataProvider(leftOperand.getBooleanValue() == rightOperand.getBooleanValue(), time);
        } else {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.BOOLEAN;
    }
}
