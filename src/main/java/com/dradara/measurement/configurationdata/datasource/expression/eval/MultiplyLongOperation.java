package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which multiplies left operand with the right operand and returns the product,
 * of type {@link java.lang.Long}.
 */
public class MultiplyLongOperation extends BinaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public MultiplyLongOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.LONG))
        {
            // Long multiplication wraps silently on overflow. For example, Long.MAX_VALUE * 2
            // gives -2, and that is returned as a value, not as no data.
            return new ExpressionDataProvider((leftOperand.getLongValue()) * (rightOperand.getLongValue()), time);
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
