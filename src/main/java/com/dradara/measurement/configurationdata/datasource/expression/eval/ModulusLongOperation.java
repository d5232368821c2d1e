/*
 * Computes the remainder of the left long operand divided by the right one, stamped with the given
 * time. It returns a no-data provider instead when checkType rejects the operands or the divisor
 * is zero. The result channel is LONG.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which retrieves the remainder after dividing left operand with the right operand, of
 * type {@link java.lang.Long}.
 */
public class ModulusLongOperation extends BinaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public ModulusLongOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.LONG))
        {
            long rightLong = rightOperand.getLongValue();
            // A zero divisor would make the % operator throw ArithmeticException, so that case is
            // reported as no data instead.
            if (rightLong == 0)
            {
                return new NoDataDataProvider(time);
            } else
            {
                // Java's % keeps the sign of the dividend. For example, -7 % 3 is -1, while 7 % -3
                // is 1.
                return new ExpressionDataProvider((leftOperand.getLongValue()) % (rightLong), time);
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
