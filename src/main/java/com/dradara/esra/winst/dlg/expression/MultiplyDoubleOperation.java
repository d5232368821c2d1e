/*
 * Multiplies two double-valued samples and returns the product stamped with the given time. Any
 * pair that is not two DoubleData values gives NoData instead.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * Multiply operator for DoubleData.
 *
 */

public class MultiplyDoubleOperation
  extends BinaryOperation
  implements DoubleOperator {
  static final long serialVersionUID = 110L;

  public MultiplyDoubleOperation(IDataSource leftOperand,
                                 IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  public Data combine(Data leftOperand,
                      Data rightOperand,
                      Date time) {
    if ( (leftOperand instanceof DoubleData)
        && (rightOperand instanceof DoubleData)) {
      // The product follows IEEE rules and stays DoubleData: an overflow gives infinity and 0
      // times infinity gives NaN.
      return new DoubleData( ( (DoubleData) leftOperand).getDoubleValue() *
                           ( (DoubleData) rightOperand).getDoubleValue(),
                           time);
    }
    else
      return new NoData(time);
  }

  @Override
  public int getDataType() {
    return 1;
  }

}
