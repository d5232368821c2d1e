package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which subtracts right operand from the left operand and returns the result, of
 * type {@link java.lang.Long}.
 */
public class SubtractLongOperation extends BinaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public SubtractLongOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.LONG))
        {
            // Subtraction wraps on overflow: Long.MIN_VALUE - 1 gives Long.MAX_VALUE, which is
            // returned as an ordinary value. Operands that are not both LONG give no data.
            return new ExpressionDataProvider((leftOperand.getLongValue()) - (rightOperand.getLongValue()), time);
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
