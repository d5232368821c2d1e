package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which right shifts the bits in the left operand by number of bits specifed by
 * the right operand, of type {@link java.lang.Long}.
 */
public class SHRLongOperation extends BinaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public SHRLongOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.LONG))
        {
            long left = leftOperand.getLongValue();
            long right = rightOperand.getLongValue();
            // The arithmetic shift keeps the sign, so -8 >> 1 is -4. Only the low six bits of
            // right count, so a shift by 64 leaves left unchanged.
            return new ExpressionDataProvider(left >> (int) right, time);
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
