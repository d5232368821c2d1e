/*
 * Returns the larger of two double operands for each sample at the given time, or no data when the
 * type check on the pair fails.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class MaxForDoublesOperation extends BinaryOperation implements DoubleOperation {
	static final long serialVersionUID = 110L;

	public MaxForDoublesOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	protected IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
		if(checkType(leftOperand, rightOperand, Value.TYPE.DOUBLE)) {
			double left = leftOperand.getDoubleValue();
			double right = rightOperand.getDoubleValue();
			// Ties return left. Because any comparison with NaN is false, a NaN on the right loses
			// and a NaN on the left is returned.
			if(right > left) {
				return new ExpressionDataProvider(right, time);
			} else {
				return new ExpressionDataProvider(left, time);
			}
		} else {
			return new NoDataDataProvider(time);
		}
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.DOUBLE;
	}

}
