/*
 * Applies bitwise complement to a long operand and reports the result at the operand's timestamp.
 * It returns no data when checkType rejects the operand. The channel is LONG.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class NotLongOperation extends UnaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public NotLongOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand))
        {
            // The complement ~x equals -x - 1, so 0 becomes -1 and 5 becomes -6.
            return new ExpressionDataProvider(~(operand.getLongValue()), operand.getTimeStamp());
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
