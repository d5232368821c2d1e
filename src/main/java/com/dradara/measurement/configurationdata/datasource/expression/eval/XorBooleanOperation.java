/*
 * Boolean exclusive-or node over two operand sources, always reporting a BOOLEAN channel type.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class XorBooleanOperation extends BinaryOperation implements BooleanOperation {
	static final long serialVersionUID = 110L;
	
	public XorBooleanOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
		// Both operands must be BOOLEAN and carry data; true with false gives true, true with true
		// gives false; any other input yields a NoDataDataProvider stamped with the same time.
		if(checkType(leftOperand, rightOperand, Value.TYPE.BOOLEAN)) {
			return new ExpressionDataProvider(leftOperand.getBooleanValue() != rightOperand.getBooleanValue(), time);
		} else {
			return new NoDataDataProvider(time);
		}
	}

	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.BOOLEAN;
	}
}
