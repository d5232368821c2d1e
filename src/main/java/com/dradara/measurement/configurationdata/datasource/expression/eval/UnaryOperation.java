/*
 * Base for expression nodes that derive one value from a single operand source. The constructor
 * copies the operand's constant flag, createExpressionCalculator chains the operand's own
 * calculator into a UnaryExpressionCalculator that applies this node's calculate to each operand
 * result, and resetDataSource passes the reset down to the operand before clearing this node's
 * lastTime.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.measurement.configurationdata.datasource.expression.UnaryExpressionCalculator;
import com.dradara.util.ui.chart.data.Value;

public abstract class UnaryOperation implements IDataSource {
	static final long serialVersionUID = 110L;
	
	protected IDataSource operand;
	
	/**
	 * Holds -1 as its unset mark, set both by the constructor and by resetDataSource.
	 */
	protected long lastTime;
	/**
	 * Starts from the operand's flag in the constructor but can be overridden later through
	 * setConstantDataSource.
	 */
	protected boolean constantDataSource = false;
	
	public UnaryOperation(IDataSource operand) {
		this.operand = operand;
		this.lastTime = -1;
		this.constantDataSource = operand.isConstantDataSource();
	}
	
	@Override
	public boolean isConstantDataSource() {
		return constantDataSource;
	}
	
	@Override
	public void setConstantDataSource(boolean value) {
		constantDataSource = value;
	}

	/**
	 * Both checks reject a null provider and a no-data provider; this one compares against the
	 * given type, the other against this node's own getChannelType.
	 */
	protected boolean checkType(IExpressionDataProvider dp, Value.TYPE expectedType) {
		return dp != null && dp.getValueType() == expectedType && !dp.isNoData(); 
	}

	protected boolean checkType(IExpressionDataProvider dp) {
		return dp != null && !dp.isNoData() && dp.getValueType() == getChannelType();
	}

	@Override
	public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
		// The lambda defers to the subclass's calculate, and the result type handed to the
		// calculator is this node's channel type, not the operand's.
		return new UnaryExpressionCalculator(operand.createExpressionCalculator(ee), o -> calculate(o), getChannelType());
	}
	
	protected abstract IExpressionDataProvider calculate(IExpressionDataProvider dataProvider);
	
	@Override
	abstract public Value.TYPE getChannelType();
	
	@Override
	public Value.TYPE getDataTypeForCalc() {
		return getChannelType();
	}

	public IDataSource getOperand() {
		return operand;
	}
	
	@Override
	public void resetDataSource() {
		operand.resetDataSource();
		this.lastTime = -1;
	}	
}
