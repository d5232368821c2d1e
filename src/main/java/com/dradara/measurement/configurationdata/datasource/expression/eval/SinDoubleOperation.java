package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation for proceeding the sin() operator on the data source value and returns a
 * {@link java.lang.Double} value.
 */
public class SinDoubleOperation extends UnaryOperation implements DoubleOperation
{
    static final long serialVersionUID = 110L;

    public SinDoubleOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand))
        {
            // Math.sin of an infinite or NaN operand gives NaN, which is returned as a value, not
            // as no data. The result keeps the operand's timestamp.
            return new ExpressionDataProvider(Math.sin(operand.getDoubleValue()), operand.getTimeStamp());
        } else
        {
            return new NoDataDataProvider(operand.getTimeStamp());
        }
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.DOUBLE;
    }

}
