/*
 * Converts a boolean operand to a long at the operand's timestamp. Anything failing the BOOLEAN
 * type check yields a no-data provider. The output channel is LONG, not BOOLEAN.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Returns the respective numerical value for a boolean operand.
 */
public class NumericValueOperation extends UnaryOperation
{

    static final long serialVersionUID = 110L;

    public NumericValueOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand, TYPE.BOOLEAN))
        {
            boolean booleanValue = operand.getBooleanValue();
            // A true operand maps to 1 and a false operand maps to 0. No other long value can be
            // produced here.
            long longValue = booleanValue ? 1 : 0;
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
