/*
 * Binary node that adds two long operands, stamped with the evaluation time passed in; a null,
 * non-LONG or no-data operand gives a no-data result.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class AddLongOperation extends BinaryOperation implements LongOperation {

	static final long serialVersionUID = 110L;

    public AddLongOperation(IDataSource leftOperand, IDataSource rightOperand) {
        super(leftOperand, rightOperand);
    }

	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time) {
        if (checkType(leftOperand, Value.TYPE.LONG) && checkType(rightOperand, Value.TYPE.LONG)) {
            // Overflow wraps, so Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
            return new ExpressionDataProvider(leftOperand.getLongValue() + rightOperand.getLongValue(), time);
        }

        return new NoDataDataProvider(time);
	}

	@Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.LONG;
    }
    
}
