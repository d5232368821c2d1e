/*
 * Returns the smaller of two double operands, stamped with the given time. When checkType rejects
 * the operands for DOUBLE, it returns a no-data provider instead. The reported channel type is
 * DOUBLE.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class MinForDoublesOperation extends BinaryOperation implements
		DoubleOperation
{
	static final long serialVersionUID = 110L;

	public MinForDoublesOperation(IDataSource leftOperand,
			IDataSource rightOperand)
	{
		super(leftOperand, rightOperand);
	}

	@Override
	protected IExpressionDataProvider calculate(
			IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time)
	{
		if (checkType(leftOperand, rightOperand, TYPE.DOUBLE))
		{
			double left = leftOperand.getDoubleValue();
			double right = rightOperand.getDoubleValue();
			// Any comparison involving NaN is false, so a NaN in either operand makes this return
			// left. Ties also return left. For example, left 2.0 with right NaN gives 2.0.
			if (right < left)
			{
				return new ExpressionDataProvider(right, time);
			} else
			{
				return new ExpressionDataProvider(left, time);
			}
		} else
		{
			return new NoDataDataProvider(time);
		}
	}

	@Override
	public TYPE getChannelType()
	{
		return TYPE.DOUBLE;
	}
}
