/*
 * Emits a one-step-delayed copy of an operand as doubles: each output sample carries the previous
 * operand sample's value re-stamped at the new time, and the very first carries its own. Long
 * values are widened and booleans become 1 or 0. getDataBetween does all the work using the
 * inherited lastData and lastTime fields, which persist across calls. computeValue passes the
 * operand through unchanged, and resetDataSource clears lastData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import java.util.LinkedList;

import java.util.Date;
import java.util.List;

/**
 * Last value hold operation.
 *
 */

public class LastDoubleOperation
    extends UnaryOperation
    implements DoubleOperator {

  static final long serialVersionUID = 110L;

  public LastDoubleOperation(IDataSource operand) {
    super(operand);
  }

  @Override
  public List getDataBetween(Date from, Date to) {
    LinkedList ret = new LinkedList();
    // A null bound yields an empty list.
    if ((from != null) && (to != null)) {
      List list = operand.getDataBetween(from, to);

      int listSize = list.size();
      long fromTime = from.getTime();
      long toTime = to.getTime();
      Data retData = null;

      // With no held value and no samples, a single 0.0 at from is returned. With a held value and
      // no samples, the loop below runs zero times and the list is empty.
      if (lastData == null && listSize == 0) {
        DoubleData dummyData = new DoubleData(0, fromTime);
        ret.add(dummyData);
      }
      else if (listSize == 1) {
        ret.add(convertToDouble((Data) list.get(0),
                                ( (Data) list.get(0)).getTimeStamp()));
      }
      else {
        // Uses the half-open range [from, to). Samples at or before lastTime are skipped, so
        // overlapping queries do not emit twice. Example: a fresh state with 1.0@10, 2.0@20,
        // 3.0@30 gives 1.0@10, 1.0@20, 2.0@30 and holds 3.0.
        for (int idx = 0; idx < listSize; ++idx) {
          if ( (list.get(idx) != null) &&
              (((Data) list.get(idx)).getTimeStamp().getTime() >= fromTime)) {
            if ( ( (Data) list.get(idx)).getTimeStamp().getTime() >= toTime) {
              break;
            }
            else {
              long nextTime = ( (Data) list.get(idx)).getTimeStamp().getTime();

              if (nextTime > lastTime){
                retData = holdLastValue( (Data) list.get(idx),
                                 ( (Data) list.get(idx)).getTimeStamp());

                if (retData != null){
                  if (retData instanceof DoubleData){
                    // Only a DoubleData input can carry NaN or infinity; such values are replaced
                    // by NoData.
                    if ( (Double.isNaN( ( (DoubleData) retData).getDoubleValue())) ||
                         (Double.isInfinite( ( (DoubleData) retData).getDoubleValue()))) {
                      retData = new NoData(retData.getTimeStamp().getTime());
                    }
                  }
                }
                if (retData != null){
                  ret.add(retData);
                }
                lastTime = nextTime;
              }
            }
          }
        }
      }
    }

    return ret;
  }

  @Override
  public Data computeValue(Data operand) {
    // hack to prevent the evaluator to compute the value part
    // of the data item (since it's handled in the overridden
    // getDataBetween method above)
    return operand;
  }

  /**
   * Turns a double, long or boolean value into DoubleData at the given time. Any other value,
   * including null, becomes NoData.
   */
  private Data convertToDouble(Data operand,
                               Date timeStamp) {
    Data temp;
    if (operand instanceof DoubleData) {
      temp = new DoubleData( ( (DoubleData) operand).getDoubleValue(), timeStamp);
    }
    else if (operand instanceof LongData) {
      temp = new DoubleData( ( (LongData) operand).getLongValue(), timeStamp);
    }
    else if (operand instanceof BooleanData) {
      temp = new DoubleData( (((BooleanData) operand).getBooleanValue() ? 1 : 0), timeStamp);
    }
    else {
      temp = new NoData(timeStamp);
    }
    return temp;
  }


  /**
   * Returns the held value re-stamped at this sample's time, or this sample's own value if nothing
   * is held, then holds this sample.
   */
  private Data holdLastValue(Data operand,
                             Date timeStamp) {
    Data temp = null;

    if (lastData != null) {
      temp = convertToDouble(lastData, timeStamp);
    } else {
      temp = convertToDouble(operand, timeStamp);
    }

    lastData = convertToDouble(operand, timeStamp);

    return temp;
  }

  @Override
  public int getDataType() {
    return 1;
  }

  @Override
  public void resetDataSource() {
    lastData = null;
    super.resetDataSource();
  }

}
