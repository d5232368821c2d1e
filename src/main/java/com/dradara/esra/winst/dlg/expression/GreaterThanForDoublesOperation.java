package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/** "&gt;" operation for DoubleData
 */
public class GreaterThanForDoublesOperation extends BinaryOperation implements BooleanOperator {
  static final long serialVersionUID=110;
  
  public GreaterThanForDoublesOperation(IDataSource leftOperand,IDataSource rightOperand){
    super(leftOperand,rightOperand);
  }
  
  /** Computes a value using the provided operands.
   *
   * @param leftOperand  The left operand for the calculation.
   * @param rightOperand  The right operand for the calculation.
   * @param time  The time at which a value is requested.
   * @return The computed value.
   */
  @Override
  public Data combine(Data leftOperand,Data rightOperand,Date time){
    // Only two DoubleData operands are compared. Any other pair, LongData included, gives NoData
    // at the requested time rather than false. A NaN operand compares as false.
    if (leftOperand instanceof DoubleData && rightOperand instanceof DoubleData) {
      return new BooleanData(
      ((DoubleData)leftOperand).getDoubleValue()>
      ((DoubleData)rightOperand).getDoubleValue()
      ,time);
    }
    else {
      return new NoData(time);
    }
  }
  
  /** Returns the inner type of the operator.
   *
   * @return the data type of the operator.
   */
  @Override
  public int getDataType(){return 2;}
}
