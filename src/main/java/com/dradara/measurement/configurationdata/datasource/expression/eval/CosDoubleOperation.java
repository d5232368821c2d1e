/*
 * Applies the cosine, taking the operand in radians, to each sample of one operand and always
 * reports a double result.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class CosDoubleOperation extends UnaryOperation implements DoubleOperation {

    static final long serialVersionUID = 110L;

    public CosDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
        // Operands that checkType rejects become a no-data point at the operand's own timestamp,
        // so the output keeps one point per input sample.
        if (checkType(operand)) {
            return new ExpressionDataProvider(Math.cos(operand.getDoubleValue()), operand.getTimeStamp());
        } else {
            return new NoDataDataProvider(operand.getTimeStamp());
        }
    }

    @Override
    public Value.TYPE getChannelType() {
        return Value.TYPE.DOUBLE;
    }
}
