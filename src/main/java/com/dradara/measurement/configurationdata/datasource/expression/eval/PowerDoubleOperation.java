package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which raises left operand to the exponent of the right operand,
 * of type {@link java.lang.Double}.
 */
public class PowerDoubleOperation extends BinaryOperation implements DoubleOperation
{
    static final long serialVersionUID = 110L;

    public PowerDoubleOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.DOUBLE))
        {
            // A negative base with a fractional exponent, as in pow(-8, 1/3.0), gives NaN. pow(0,
            // -1) gives Infinity. Both are returned as values, not no data.
            return new ExpressionDataProvider(Math.pow(leftOperand.getDoubleValue(), rightOperand.getDoubleValue()), time);
        } else
        {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.DOUBLE;
    }

}
