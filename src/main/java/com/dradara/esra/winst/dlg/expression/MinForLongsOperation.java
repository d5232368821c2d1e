/*
 * Returns the smaller of two long-valued samples as LongData, stamped with the given time. Any
 * pair that is not two LongData values gives NoData instead.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * min(x,y) operation on LongData.
 *
 */

public class MinForLongsOperation
    extends BinaryOperation
    implements LongOperator {
  static final long serialVersionUID = 110L;

  public MinForLongsOperation(IDataSource leftOperand,
                              IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  protected Data combine(Data leftOperand,
                         Data rightOperand,
                         Date time) {

    if ( (leftOperand instanceof LongData)
        && (rightOperand instanceof LongData)) {
      long left = ( (LongData) leftOperand).getLongValue();
      long right = ( (LongData) rightOperand).getLongValue();
      // On equal values the left operand is returned; the two are then the same number.
      if (right < left) {
        return new LongData(right, time);
      }
      else {
        return new LongData(left, time);
      }
    }
    else {
      return new NoData(time);
    }
  }

  @Override
  public int getDataType() {
    // 0 is the value every long-producing operator shown returns.
    return 0;
  }

}
