/*
 * Keeps a running trapezoidal integral of a double-valued operand over time, from one computeValue
 * call to the next. Time is in milliseconds, and dividing by 2000 both halves the summed values
 * and turns milliseconds into seconds. A non-double, NaN or infinite sample yields NoData and
 * marks a gap. resetDataSource clears all four state fields.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

/**
 * Integal operation.
 *
 */

public class IntegalDoubleOperation
  extends UnaryOperation
  implements DoubleOperator {

  static final long serialVersionUID = 110L;

  private long lastTime = 0;
  private double lastResult = 0;
  private double lastMeasuredValue = 0;
  private boolean lastWasNoData = true;

  public IntegalDoubleOperation(IDataSource operand) {
    super(operand);
  }

  @Override
  protected Data computeValue(Data operand) {
    long thisTime = operand.getTimeStamp().getTime();
    if (! (operand instanceof DoubleData)) {
      lastWasNoData = true;
      return new NoData(thisTime);
    }

    double currentValue = ( (DoubleData) operand).getDoubleValue();
    if ( (Double.isNaN(currentValue)) || (Double.isInfinite(currentValue))) {
      lastWasNoData = true;
      return new NoData(thisTime);
    }

    // The first valid sample after a gap only re-anchors time and value; lastResult is kept.
    // Example: 2.0 at t=1000 then 4.0 at t=3000 adds 2000*(4+2)/2000 = 6.
    if (lastWasNoData) {
      lastWasNoData = false;
    } else if (lastTime < thisTime) {
      lastResult += (thisTime - lastTime) * (currentValue + lastMeasuredValue)/2000; //in ms!!
    } else if (lastTime > thisTime) {
      // An out-of-order sample returns null and leaves the state unchanged. An equal timestamp
      // adds no area but replaces the stored value.
      return null;
    }

    // sum = (Vn + Vn-1)/2 * (Tn - Tn-1)

    lastTime = thisTime;
    lastMeasuredValue = ( (DoubleData) operand).getDoubleValue();
    return new DoubleData(lastResult, thisTime);
  }

  @Override
  public int getDataType() {
    return 1;
  }

  @Override
  public void resetDataSource() {
    lastTime = 0;
    lastResult = 0;
    lastMeasuredValue = 0;
    lastWasNoData = true;
    super.resetDataSource();
  }

}
