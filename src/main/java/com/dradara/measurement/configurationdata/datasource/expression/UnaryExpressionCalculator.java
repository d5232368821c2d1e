/*
 * Applies an IUnaryCalculator to each sample pulled from operand, producing one output per input.
 * It returns null once the operand does. A non-null result takes the input's no-data flag. A
 * DOUBLE result that is NaN or infinite is replaced by a NoDataDataProvider at the same time
 * stamp.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.measurement.configurationdata.datasource.expression.eval.NoDataDataProvider;
import com.dradara.util.ui.chart.data.Value;

public class UnaryExpressionCalculator implements IExpressionCalculator {

    protected IExpressionCalculator operand;
    protected IUnaryCalculator calculator;
    protected Value.TYPE type;

    public UnaryExpressionCalculator(IExpressionCalculator operand, IUnaryCalculator calculator,
            Value.TYPE type) {
        this.operand = operand;
        this.calculator = calculator;
        this.type = type;
    }

    /**
     * Returns false for a null provider or one whose value type differs from expectedType.
     */
    protected boolean checkType(IExpressionDataProvider dp, Value.TYPE expectedType) {
        if (dp == null || dp.getValueType() != expectedType)
            return false;
        else
            return true;
    }

    /**
     * Compares against the type given to the constructor.
     */
    protected boolean checkType(IExpressionDataProvider dp) {

        return checkType(dp, this.type);

    }

    @Override
    public IExpressionDataProvider next() {
        IExpressionDataProvider inputValue = this.operand.next();
        if (inputValue != null) {
            // A null result from the calculator is passed through unchanged, with no flag copying
            // or checks.
            IExpressionDataProvider nextValue = this.calculator.calculate(inputValue);
            if (nextValue != null) {
                nextValue.setHasNoDataFlag(inputValue.hasNoDataFlag());
                if (checkType(nextValue, Value.TYPE.DOUBLE)) {
                    // Example: a DOUBLE result of 1.0 / 0 is infinite, so it becomes a no-data
                    // sample at the same time stamp.
                    if (Double.isNaN(nextValue.getDoubleValue()) ||
                            Double.isInfinite(nextValue.getDoubleValue())) {
                        nextValue = new NoDataDataProvider(nextValue.getTimeStamp());
                    }
                }
            }
            return nextValue;
        }

        return null;
    }

    @Override
    public boolean isConstant() {
        // Constant exactly when the single operand is constant.
        return this.operand.isConstant();
    }

    @Override
    public Value.TYPE getType() {
        return this.type;
    }
}
