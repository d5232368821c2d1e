/*
 * Binary node that adds two double operands; the sum and any no-data result carry the evaluation
 * time passed in rather than either operand's timestamp.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class AddDoubleOperation extends BinaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public AddDoubleOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time) {
        // Each side is checked on its own and must be non-null, DOUBLE and not no-data; a LONG
        // operand is rejected rather than widened.
        if (checkType(leftOperand, Value.TYPE.DOUBLE) && checkType(rightOperand, Value.TYPE.DOUBLE)) {
            return new ExpressionDataProvider(leftOperand.getDoubleValue() + rightOperand.getDoubleValue(), time);
        }

        return new NoDataDataProvider(time);
	}

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }

}
