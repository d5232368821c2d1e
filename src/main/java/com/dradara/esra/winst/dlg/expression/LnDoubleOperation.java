/*
 * Takes the natural logarithm of a double-valued sample and keeps its timestamp. Any non-double
 * operand gives NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

/**
 * Natural logarithm operation.
 *
 */

public class LnDoubleOperation
    extends UnaryOperation
    implements DoubleOperator {

  static final long serialVersionUID = 110L;

  public LnDoubleOperation(IDataSource operand) {
    super(operand);
  }

  @Override
  public Data computeValue(Data operand) {
    if (operand instanceof DoubleData) {
      // Math.log returns NaN for negative input and negative infinity for zero. These come back as
      // DoubleData, not NoData.
      return new DoubleData(Math.log( ((DoubleData) operand).getDoubleValue()),
                            operand.getTimeStamp());
    }
    else {
      return new NoData(operand.getTimeStamp());
    }
  }

  @Override
  public int getDataType() {
    return 1;
  }

}
