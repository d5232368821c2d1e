package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class SHLLongOperation extends BinaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public SHLLongOperation(IDataSource leftOperand, IDataSource rightOperand)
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
            // Java uses only the low six bits of the shift distance, so shifting by 65 is the same
            // as shifting by 1.
            long result = left << right;
            if ((right >= 64 && left > 0) || (right < 0 && left != 0))
            {
                // Java only uses the low six bits of the shift distance, so a
                // shift by 64 or more bits, or a negative one, would wrap around; report no data
                return new NoDataDataProvider(time);
            } else
            {
                // overflow check; double rounds Long.MAX_VALUE up to 2^63, so the shift back
                // catches 1 shifted by 63
                if (Math.abs(left * Math.pow(2, right)) > Long.MAX_VALUE || result >> right != left)
                {
                    return new NoDataDataProvider(time);
                }
            }

            return new ExpressionDataProvider(result, time);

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
