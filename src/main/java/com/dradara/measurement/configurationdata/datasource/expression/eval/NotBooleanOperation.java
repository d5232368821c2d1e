/*
 * Negates a boolean operand. Both the result and the no-data fallback take the operand's own
 * timestamp, since unary calculate receives no separate time. The channel type is BOOLEAN.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class NotBooleanOperation extends UnaryOperation implements BooleanOperation
{

    static final long serialVersionUID = 110L;

    public NotBooleanOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand))
        {
            // The result keeps the operand's timestamp, so the negated series lines up sample for
            // sample with its input.
            return new ExpressionDataProvider(!(operand.getBooleanValue()), operand.getTimeStamp());
        } else
        {
            return new NoDataDataProvider(operand.getTimeStamp());
        }
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.BOOLEAN;
    }
}
