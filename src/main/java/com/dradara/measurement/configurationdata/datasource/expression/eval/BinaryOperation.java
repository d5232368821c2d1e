/*
 * Base for two-operand expression nodes: it holds both operand sources, derives from them whether
 * the node is constant, and builds the evaluation calculator. createExpressionCalculator
 * recursively builds calculators for both operands and wraps them with a callback into the
 * subclass's calculate. That callback receives both evaluated providers plus the evaluation time.
 * Subclasses supply calculate and their result type.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.BinaryExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.util.ui.chart.data.Value;

/**
 * Binary operation. B => A op C A is of type T T is number
 */
public abstract class BinaryOperation implements IDataSource {

    static final long serialVersionUID = 110L;

    protected IDataSource leftOperand;
    protected IDataSource rightOperand;
    /**
     * True when both operands were constant at construction; setConstantDataSource can later
     * override it.
     */
    protected boolean constantDataSource;

    protected boolean leftOperandIsConstant;
    protected boolean rightOperandIsConstant;

    public BinaryOperation(IDataSource leftOperand, IDataSource rightOperand) {
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
        // Both operands must be non-null, since their constant flags are read here; the flags are
        // captured once and not refreshed later.
        leftOperandIsConstant = leftOperand.isConstantDataSource();
        rightOperandIsConstant = rightOperand.isConstantDataSource();

        constantDataSource = leftOperandIsConstant && rightOperandIsConstant;
    }

    protected boolean checkType(IExpressionDataProvider dp, Value.TYPE expectedType) {
        return dp != null && dp.getValueType() == expectedType && !dp.isNoData();
    }

    /**
     * Both providers must pass against the same type, so a LONG left side with a DOUBLE right side
     * fails for either expected type.
     */
    protected boolean checkType(IExpressionDataProvider ldp, IExpressionDataProvider rdp, Value.TYPE expectedType) {
        return ldp != null && rdp != null && ldp.getValueType() == expectedType && rdp.getValueType() == expectedType
                && !rdp.isNoData() && !ldp.isNoData();
    }

	@Override
    public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
		// Operand calculators are built first, depth-first down the tree, and the lambda hands
		// each evaluated pair and its time to calculate.
		return new BinaryExpressionCalculator(this.getClass().getName(),
                leftOperand.createExpressionCalculator(ee), rightOperand.createExpressionCalculator(ee),
                (l, r, time) -> calculate(l, r, time),
                getChannelType());
    }

    protected abstract IExpressionDataProvider calculate(IExpressionDataProvider leftOperand,
            IExpressionDataProvider rightOperand, long time);

    @Override
    public abstract Value.TYPE getChannelType();

    @Override
    public Value.TYPE getDataTypeForCalc() {
        return getChannelType();
    }

    /**
     * @return the leftOperand
     */
    public IDataSource getLeftOperand() {
        return leftOperand;
    }

    /**
     * @return the rightOperand
     */
    public IDataSource getRightOperand() {
        return rightOperand;
    }

    @Override
    public void resetDataSource() {
        // Resetting cascades to both operands, and through them to the whole subtree.
        leftOperand.resetDataSource();
        rightOperand.resetDataSource();

    }

    @Override
    public boolean isConstantDataSource() {
        return constantDataSource;
    }

    @Override
    public void setConstantDataSource(boolean b) {
        constantDataSource = b;
    }

}
