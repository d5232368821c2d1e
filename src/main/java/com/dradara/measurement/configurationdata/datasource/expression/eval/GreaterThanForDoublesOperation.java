/*
 * Greater-than comparison for double operands. When checkType accepts both operands as DOUBLE, the
 * result is a boolean provider stamped with the passed time rather than an operand timestamp.
 * Otherwise a no-data provider at that time is returned, and the declared channel type stays
 * BOOLEAN in both cases.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class GreaterThanForDoublesOperation extends BinaryOperation implements BooleanOperation {
  
  static final long serialVersionUID = 110L;

  /**
   * 
   * @param leftOperand  left operand ie., <X>>
   * @param rightOperand right operand ie., <Y>
   */
  public GreaterThanForDoublesOperation(IDataSource leftOperand, IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }
  
  /* (non-Javadoc)
   * @see com.dradara.measurement.configurationdata.datasource.expression.eval.BinaryOperation#calculate(com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider, com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider, long)
   */
  @Override
  public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
    if (checkType(leftOperand, rightOperand, Value.TYPE.DOUBLE)) {
      // Uses Java's primitive > on doubles, so 2.0 > 1.5 gives true, equal values give false, and
      // any comparison involving NaN gives false.
      return new ExpressionDataProvider(
          leftOperand.getDoubleValue() > rightOperand.getDoubleValue(), time);
    }
    return new NoDataDataProvider(time);
  }

  /* (non-Javadoc)
   * @see com.dradara.measurement.configurationdata.datasource.expression.eval.AbstractOperation#getChannelType()
   */
  @Override
  public Value.TYPE getChannelType() {
    return Value.TYPE.BOOLEAN;
  }
}
