/*
 * Returns the smaller of two double-valued samples, stamped with the given time. Any pair that is
 * not two DoubleData values gives NoData instead.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * min(x,y) operation on DoubleData.
 *
 */

public class MinForDoublesOperation
  extends BinaryOperation
  implements DoubleOperator {
  static final long serialVersionUID = 110L;

  public MinForDoublesOperation(IDataSource leftOperand,
                                IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  protected Data combine(Data leftOperand,
                         Data rightOperand,
                         Date time) {

    if ( (leftOperand instanceof DoubleData)
        && (rightOperand instanceof DoubleData)) {
      double left = ( (DoubleData) leftOperand).getDoubleValue();
      double right = ( (DoubleData) rightOperand).getDoubleValue();
      // Ties return left. A comparison with NaN is false, so min(NaN, 3) gives NaN but min(3, NaN)
      // gives 3.
      if (right < left) {
        return new DoubleData(right, time);
      }
      else {
        return new DoubleData(left, time);
      }
    }
    else {
      return new NoData(time);
    }
  }

  @Override
  public int getDataType() {
    // 1 is the value every double-producing operator shown returns.
    return 1;
  }

}
