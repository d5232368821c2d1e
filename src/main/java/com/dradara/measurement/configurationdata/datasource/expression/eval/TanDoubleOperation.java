package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation for proceeding the tan() operator on the data source value and returns a
 * {@link java.lang.Double} value.
 */
public class TanDoubleOperation extends UnaryOperation implements DoubleOperation
{
    static final long serialVersionUID = 110L;

    public TanDoubleOperation(IDataSource operand)
    {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand)
    {
        if (checkType(operand) && tanOperandValueValid(operand))
        {
            return new ExpressionDataProvider(Math.tan(operand.getDoubleValue()), operand.getTimeStamp());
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

    // the value Pi/2 plus k times Pi are not valid operands for the tan() operator; if such a
    // value occurs, return a no data data provider
    private boolean tanOperandValueValid(IExpressionDataProvider operand)
    {
        double epsilon = 0.0001;
        // abs folds negative operands onto positive ones, because the poles of tan are symmetric.
        // x % PI falls in [0, PI), so measuring the distance to PI/2 catches every pole. Example:
        // 4.7124 gives about 1.5708, so the difference is near 0 and the result is no data.
        double difference = Math.PI / 2 - (Math.abs(operand.getDoubleValue()) % Math.PI);
        double differenceAbs = Math.abs(difference);
        if (differenceAbs < epsilon)
        {
            return false;
        } else
        {
            return true;
        }
    }

}
