/*
 * Declares a previous-value operation on a double operand. The evaluation happens in
 * LastDoubleOperationCalculator, which is built for each evaluator with the recursive flag. The
 * calculate method here only returns null, and the result type is DOUBLE.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.util.ui.chart.data.Value;

public class LastDoubleOperation extends UnaryOperation implements DoubleOperation
{	
  protected IExpressionDataProvider lastData;
  /**
   * Passed to the calculator, where it switches between a delayed stream and one that repeats its
   * last value when the operand runs out.
   */
  protected boolean isRecursive;

  static final long serialVersionUID = 110L;
  public LastDoubleOperation(IDataSource operand, boolean isRecursive) {
    super(operand);
    this.isRecursive = isRecursive;
  }

  public IExpressionDataProvider getLastData(){
    return lastData;
  }
  
  @Override
  public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
    // Each call creates a calculator that holds its own lastData, separate from the field here.
    return new LastDoubleOperationCalculator(operand.createExpressionCalculator(ee), getChannelType(), isRecursive);
  }  
	
	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider operand) {
		return null; // implemented at LastDoubleOperationCalculator.java
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.DOUBLE;
	}
	
	@Override
	public void resetDataSource() {
		lastData=null;
		super.resetDataSource();
	}
}
