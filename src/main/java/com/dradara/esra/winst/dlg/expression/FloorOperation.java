/*
 * Unary expression node that floors its operand: a double is floored and returned as a long with
 * the operand's timestamp, a long passes through unchanged, and any other type yields NoData at
 * the same timestamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class FloorOperation extends UnaryOperation {
  
  public FloorOperation(IDataSource operand) {
    super(operand);
  }
  
  @Override
  protected Data computeValue(Data operand) {
    if (operand instanceof DoubleData)
    {
      double doubleValue = Math.floor(((DoubleData)operand).getDoubleValue());
      // Rounding an already floored double gives the same whole number as a long, for example -2.7
      // becomes -3.0 and then -3.
      long longValue = Math.round(doubleValue);
      
      return new LongData(longValue,operand.getTimeStamp());
    }
    else if (operand instanceof LongData)
    {
      return operand;
    }
    else
    {
      return new NoData(operand.getTimeStamp());
    }
  }
  
  @Override
  public int getDataType() {
    return 0;
  }
  
  /**
   * Use serialVersionUID for interoperability.
   */
  final static long serialVersionUID = 110;
  
} // end class FloorOperation
