/*
 * Applies the natural logarithm to each double sample and keeps the operand's timestamp.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class LnDoubleOperation extends UnaryOperation implements DoubleOperation {
	static final long serialVersionUID = 110L;

    public LnDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
		if(checkType(operand)) {
			// Math.log gives NaN for negatives and negative infinity for zero; these values are
			// passed on, not turned into no data.
			return new ExpressionDataProvider(Math.log(operand.getDoubleValue()), operand.getTimeStamp());
		} else {
			return new NoDataDataProvider(operand.getTimeStamp());
		}
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.DOUBLE;
	}
}
