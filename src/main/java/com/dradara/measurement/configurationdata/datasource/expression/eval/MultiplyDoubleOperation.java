package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which multiplies left operand with the right operand and returns the product,
 * of type {@link java.lang.Double}.
 */
public class MultiplyDoubleOperation extends BinaryOperation implements DoubleOperation
{

    static final long serialVersionUID = 110L;

    public MultiplyDoubleOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.DOUBLE))
        {
            // Overflow gives Infinity, and 0 times Infinity gives NaN. For example, 1e200 * 1e200
            // is Infinity. Both come out as ordinary values, not as no data.
            return new ExpressionDataProvider((leftOperand.getDoubleValue()) * (rightOperand.getDoubleValue()), time);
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
