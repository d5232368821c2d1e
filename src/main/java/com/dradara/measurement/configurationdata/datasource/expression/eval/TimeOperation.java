/*
 * Ignores the operand's value and returns its millisecond timestamp converted to seconds as a
 * double, stamped with that same timestamp. The channel type is DOUBLE.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class TimeOperation extends UnaryOperation
{

    static final long serialVersionUID = 110L;

    public TimeOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.DOUBLE;
    }

    /**
     * No type check is made, so this never returns no data. For example, a timestamp of 1500
     * yields 1.5.
     */
    @Override
    protected IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        // convert the timestamp from milliseconds to seconds
        return new ExpressionDataProvider(operand.getTimeStamp() * 0.001, operand.getTimeStamp());
    }
}
