/*
 * Compares two double-valued samples with "<" and returns a boolean sample stamped with the given
 * time. Any pair that is not two DoubleData values gives NoData instead.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * "<" operator on DoubleData.
 *
 */

public class LessThanForDoublesOperation
  extends BinaryOperation
  implements BooleanOperator {
  static final long serialVersionUID = 110L;

  public LessThanForDoublesOperation(IDataSource leftOperand,
                                     IDataSource rightOperand) {
    super(leftOperand, rightOperand);
  }

  @Override
  public Data combine(Data leftOperand,
                      Data rightOperand,
                      Date time) {
    // Both operands must be DoubleData. A null or a LongData operand falls through to NoData.
    if ( (leftOperand instanceof DoubleData)
        && (rightOperand instanceof DoubleData)) {
      // If either value is NaN the comparison is false, so the result is a false BooleanData
      // rather than NoData.
      return new BooleanData( ( (DoubleData) leftOperand).getDoubleValue() <
                          ( (DoubleData) rightOperand).getDoubleValue(),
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
