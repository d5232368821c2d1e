/*
 * Greater-than comparison for long operands. When checkType accepts both operands as LONG, the
 * operands' long values are compared and the boolean result is stamped with the passed time.
 * Otherwise a no-data provider at that time is returned, and the declared channel type stays
 * BOOLEAN.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class GreaterThanForLongsOperation extends BinaryOperation implements BooleanOperation {
  
  static final long serialVersionUID = 110L;

  /**
   * 
   * @param leftOperand  left operand ie., <X>>
   * @param rightOperand right operand ie., <Y>
   */
  public GreaterThanForLongsOperation(IDataSource leftOperand, IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }
  
  /* (non-Javadoc)
   * @see com.dradara.measurement.configurationdata.datasource.expression.eval.BinaryOperation#calculate(com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider, com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider, long)
   */
  @Override
  public IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
    if (checkType(leftOperand, rightOperand, Value.TYPE.LONG)) {
      // Compares the long values directly, so 5 > 5 gives false and -1 > -2 gives true.
      return new ExpressionDataProvider(
          leftOperand.getLongValue() > rightOperand.getLongValue(), time);
    }
    // Reached whenever the LONG type check fails, so the caller gets an empty value rather than a
    // false result.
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
