/*
 * Rounds a double operand to the nearest long at the operand's timestamp. It gives no data when
 * checkType rejects the operand for DOUBLE. The channel type is LONG.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation for rounding the operand and returns a {@link java.lang.Long} value.
 */
public class RoundOperation extends UnaryOperation
{
    static final long serialVersionUID = 110L;

    public RoundOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand, TYPE.DOUBLE))
        {
            // Math.round sends halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
            // NaN gives 0, and values outside the long range clamp to Long.MIN_VALUE or
            // Long.MAX_VALUE.
            long longValue = Math.round(operand.getDoubleValue());
            return new ExpressionDataProvider(longValue, operand.getTimeStamp());
        } else
        {
            return new NoDataDataProvider(operand.getTimeStamp());
        }
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.LONG;
    }
}
