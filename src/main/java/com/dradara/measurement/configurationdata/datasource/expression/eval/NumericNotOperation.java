/*
 * Treats a finite double operand as a truth value and returns its logical negation as a long 0 or
 * 1 at the operand's timestamp. Operands that are not DOUBLE, infinite or NaN produce no data. The
 * channel type is LONG.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class NumericNotOperation extends UnaryOperation implements LongOperation
{

    static final long serialVersionUID = 110L;

    public NumericNotOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        // values of 1.0 and above count as true, so they are negated to 0; finite values below count as false
        if (checkType(operand, TYPE.DOUBLE) && !Double.isInfinite(operand.getDoubleValue())
                && !Double.isNaN(operand.getDoubleValue()))
        {
            // Worked cases: 0.5 and -2.0 both give 1, while 1.0 and 42.7 both give 0.
            if (operand.getDoubleValue() >= 1.0)
            {
                return new ExpressionDataProvider((long) 0, operand.getTimeStamp());
            } else
            {
                return new ExpressionDataProvider((long) 1, operand.getTimeStamp());
            }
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
