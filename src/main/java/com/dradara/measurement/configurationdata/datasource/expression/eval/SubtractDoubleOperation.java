package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents an operation in the expression which subtracts right operand from the left operand and returns the result,
 * of type {@link java.lang.Double}.
 */
public class SubtractDoubleOperation extends BinaryOperation implements DoubleOperation
{

    static final long serialVersionUID = 110L;

    public SubtractDoubleOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.DOUBLE))
        {
            // Infinity minus Infinity gives NaN, which is returned as a value. Operands that are
            // not both DOUBLE give no data, stamped with the evaluation time.
            return new ExpressionDataProvider((leftOperand.getDoubleValue()) - (rightOperand.getDoubleValue()), time);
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
