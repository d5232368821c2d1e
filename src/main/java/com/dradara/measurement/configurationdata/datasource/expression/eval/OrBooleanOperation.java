/*
 * Combines two boolean operands with logical OR at the given time. It falls back to no data when
 * checkType rejects the pair for BOOLEAN. The channel is BOOLEAN.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class OrBooleanOperation extends BinaryOperation implements BooleanOperation
{

    static final long serialVersionUID = 110L;

    public OrBooleanOperation(IDataSource leftOperand, IDataSource rightOperand)
    {
        super(leftOperand, rightOperand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand,
            long time)
    {
        if (checkType(leftOperand, rightOperand, TYPE.BOOLEAN))
        {
            // Because || short-circuits, the right provider's getter is not called when the left
            // value is true. Both providers already exist, so the result is unaffected.
            return new ExpressionDataProvider((leftOperand.getBooleanValue()) || (rightOperand.getBooleanValue()), time);
        } else
        {
            return new NoDataDataProvider(time);
        }
    }

    @Override
    public TYPE getChannelType()
    {
        return TYPE.BOOLEAN;
    }

}
