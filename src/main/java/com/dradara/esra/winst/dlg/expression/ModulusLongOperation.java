/*
 * Computes the remainder of two long-valued samples as LongData at the given time. A zero divisor
 * or any non-long operand gives NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * Mod operator for LongData.
 *
 */

public class ModulusLongOperation
  extends BinaryOperation
  implements LongOperator {
  static final long serialVersionUID = 110L;

  public ModulusLongOperation(IDataSource leftOperand,
                              IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  public Data combine(Data leftOperand,
                      Data rightOperand,
                      Date time) {
    if ( (leftOperand instanceof LongData)
        && (rightOperand instanceof LongData)) {
      long rightLong = ( (LongData) rightOperand).getLongValue();
      // Java's % throws ArithmeticException on a zero long divisor, so that case is turned into
      // NoData first.
      if (rightLong == 0) {
        return new NoData(time);
      }
      else {
        // The result takes the sign of the dividend: -7 % 3 is -1 and 7 % -3 is 1.
        return new LongData( ( (LongData) leftOperand).getLongValue() % rightLong,
                            time);
      }
    }
    else
      return new NoData(time);
  }

  @Override
  public int getDataType() {
    return 0;
  }

}
