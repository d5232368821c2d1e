/*
 * Compares two long operands for each sample as longs and yields a boolean stamped with the passed
 * time.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class LessThanForLongsOperation extends BinaryOperation implements BooleanOperation {
	static final long serialVersionUID = 110L;

	public LessThanForLongsOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
		// A failed type check on the pair gives no data rather than false, so consumers can tell a
		// missing comparison from a negative one.
		if(checkType(leftOperand, rightOperand, Value.TYPE.LONG)) {
			return new ExpressionDataProvider(leftOperand.getLongValue() < rightOperand.getLongValue(), time);
		} else {
			return new NoDataDataProvider(time);
		}
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.BOOLEAN;
	}
}
