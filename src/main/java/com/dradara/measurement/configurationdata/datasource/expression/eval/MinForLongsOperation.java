/*
 * Returns the smaller of two long operands at the given time. When checkType rejects the pair for
 * LONG, it returns no data. The channel is LONG.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class MinForLongsOperation extends BinaryOperation implements
		LongOperation
{
	static final long serialVersionUID = 110L;

	public MinForLongsOperation(IDataSource leftOperand, IDataSource rightOperand)
	{
		super(leftOperand, rightOperand);
	}

	@Override
	protected IExpressionDataProvider calculate(
			IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time)
	{
		if (checkType(leftOperand, rightOperand, TYPE.LONG))
		{
			long left = leftOperand.getLongValue();
			long right = rightOperand.getLongValue();
			// Ties fall to the else branch and return left. For example, left 7 with right 2 gives
			// 2, and left -3 with right -3 gives -3.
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
		return TYPE.LONG;
	}

}
