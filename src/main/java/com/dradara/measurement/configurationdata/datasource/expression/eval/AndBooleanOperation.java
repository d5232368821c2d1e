/*
 * Binary node that computes the logical AND of two boolean operands at the given evaluation time;
 * if either operand is null, not BOOLEAN or no-data, the result is a no-data provider.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class AndBooleanOperation extends BinaryOperation implements BooleanOperation {

	static final long serialVersionUID = 110L;

	public AndBooleanOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time) {

		if (checkType(leftOperand, rightOperand, Value.TYPE.BOOLEAN)) {
			// The right value is not read when the left one is false.
			return new ExpressionDataProvider(leftOperand.getBooleanValue() && rightOperand.getBooleanValue(), time);
		}

		return new NoDataDataProvider(time);

	}

	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.BOOLEAN;
	}

}
