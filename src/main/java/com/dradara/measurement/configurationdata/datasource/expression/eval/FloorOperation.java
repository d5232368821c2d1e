/*
 * Floor operation on one operand. A DOUBLE operand is floored and returned as a long value
 * carrying the operand's own timestamp, and any other operand type gives a no-data result at that
 * timestamp.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class FloorOperation extends UnaryOperation {  
  static final long serialVersionUID = 110L;
  
  /**
   * <code>Floor(<X>)</code>
   * 
   * @param operand
   */
  public FloorOperation(IDataSource operand) {
    super(operand);
  }

  /* (non-Javadoc)
   * @see com.dradara.measurement.configurationdata.datasource.expression.eval.UnaryOperation#calculate(com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider)
   */
  @Override
  protected IExpressionDataProvider calculate(IExpressionDataProvider operand) {    
    if (checkType(operand, Value.TYPE.DOUBLE)) {
      // rounding(floor) using Math.round()
      long longValue = Math.round(Math.floor(operand.getDoubleValue()));
      // Math.floor followed by Math.round turns -2.5 into -3 and 2.9 into 2; NaN becomes 0, and
      // values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
      return new ExpressionDataProvider(longValue, operand.getTimeStamp());
    }
    return new NoDataDataProvider(operand.getTimeStamp());
  }

  /* (non-Javadoc)
   * @see com.dradara.measurement.configurationdata.datasource.expression.eval.AbstractOperation#getChannelType()
   */
  @Override
  public Value.TYPE getChannelType() {
    return Value.TYPE.LONG;
  }

}
