/*
 * Compares two double operands for each sample and yields a boolean stamped with the given time,
 * not with an operand's timestamp.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class LessThanForDoublesOperation extends BinaryOperation implements BooleanOperation {
	static final long serialVersionUID = 110L;

	public LessThanForDoublesOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
		// A failed type check on the pair gives no data; a NaN operand makes the comparison false.
		if(checkType(leftOperand, rightOperand, Value.TYPE.DOUBLE)) {
			return new ExpressionDataProvider(leftOperand.getDoubleValue() < rightOperand.getDoubleValue(), time);
		} else {
			return new NoDataDataProvider(time);
		}
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.BOOLEAN;
	}
}
