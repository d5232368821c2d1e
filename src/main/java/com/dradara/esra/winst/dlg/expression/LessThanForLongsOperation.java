/*
 * Compares two long-valued samples with "<" and returns a boolean sample stamped with the given
 * time. Any pair that is not two LongData values gives NoData instead.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * "<" operator on LongData.
 *
 */

public class LessThanForLongsOperation
  extends BinaryOperation
  implements BooleanOperator {
  static final long serialVersionUID = 110L;

  public LessThanForLongsOperation(IDataSource leftOperand,
                                   IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  public Data combine(Data leftOperand,
                      Data rightOperand,
                      Date time) {
    // Both operands must be LongData. A null or a DoubleData operand falls through to NoData, so
    // there is no mixed-type comparison.
    if ( (leftOperand instanceof LongData)
        && (rightOperand instanceof LongData)) {
      return new BooleanData( ( (LongData) leftOperand).getLongValue() <
                          ( (LongData) rightOperand).getLongValue(),
                          time);
    }
    else
      return new NoData(time);
  }

  @Override
  public int getDataType() {
    // Same value as the other boolean-producing operators shown.
    return 2;
  }

}
