/*
 * Integrates the left operand's double samples like a trapezoid sum while the right operand
 * supplies TimeData trigger events that reset the total to zero. getDataBetween fetches both lists
 * for the range and walks the left samples in time order. Before each sample it consumes triggers
 * up to that sample's time through nextTrigger; each trigger zeroes lastResult and, while a valid
 * run is active, emits a 0.0 sample at the trigger's time. combine then integrates from the later
 * of the previous sample and the last trigger. Triggers still pending up to to are drained at the
 * end. All fields except triggerIndex carry over between calls.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;
import com.dradara.measurement.data.TimeData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Integal operation with TriggerChannel.
 *
 */

public class IntegalWtihTriggerDoubleOperation
    extends BinaryOperation
    implements DoubleOperator {

  static final long serialVersionUID = 110L;

  /**
   * -1 means no sample has been integrated yet; lastTrigger uses the same convention.
   */
  private long lastTime = -1;
  private double lastResult = 0;
  private double lastMeasuredValue = 0;
  private long lastTrigger = -1;
  private boolean lastWasNoData = true;
  /**
   * Cursor into the trigger list of the current getDataBetween call; reset at the start of each
   * call.
   */
  private int triggerIndex = 0;

  public IntegalWtihTriggerDoubleOperation(IDataSource operand, IDataSource trigger) {
    super(operand, trigger);
  }

  @Override
  public int getDataType() {
    return 1;
  }

  /**
   * Skips nulls, entries that are not TimeData, and entries before fromTime. An entry after toTime
   * returns null without advancing the cursor, so a later call with a larger toTime sees it again.
   * Entries not after lastTrigger are consumed but not returned, so one trigger cannot reset the
   * total twice.
   */
  private Data nextTrigger(long fromTime, long toTime, List triggerChannel) {
    while ((triggerIndex < triggerChannel.size())) {
      Data trigger = (Data) triggerChannel.get(triggerIndex);
      if (trigger == null || trigger.getTimeStamp().getTime() < fromTime || (!(trigger instanceof TimeData))) {
        triggerIndex++;
        continue;
      }
      if (trigger.getTimeStamp().getTime() > toTime) {
        return null;
      }
      triggerIndex++;
      if (trigger.getTimeStamp().getTime() > lastTrigger) {
        return trigger;
      }
    }
    return null;
  }

  @Override
  public List getDataBetween(Date from, Date to) {
    List left = leftOperand.getDataBetween(from, to);
    List right = rightOperand.getDataBetween(from, to);
    List ret = new LinkedList();
    Data lastData = null;
    int leftIndex = 0;
    triggerIndex = 0;
    long leftElementTime = Long.MAX_VALUE;

    // Clamps lastTime to at most from so triggers between the last processed sample and from are
    // still applied. Example: lastTime -1 with from 5000 stays -1.
    lastTime = (lastTime<from.getTime() ? lastTime : from.getTime());

    while (leftIndex<left.size()) {
      leftElementTime = ((Data) left.get(leftIndex)).getTimeStamp().getTime();
      if (from.getTime() > leftElementTime) {
        leftIndex++;
        continue;
      }

      // left >= from
      Data triggerData = nextTrigger(lastTime, leftElementTime, right);
      while (triggerData != null) {
        lastTrigger = triggerData.getTimeStamp().getTime();
        lastResult = 0;
        // A zero sample is added only for a trigger strictly before the sample's time and during
        // an active run. A trigger at the sample's own time resets without an extra point.
        if ((!lastWasNoData) && (triggerData.getTimeStamp().getTime() < leftElementTime)) {
          ret.add(new DoubleData(0, triggerData.getTimeStamp()));
        }
        triggerData = nextTrigger(lastTime, leftElementTime, right);
      }

      // This check comes after the trigger loop, so triggers up to this sample's time are already
      // applied when the range ends.
      if (leftElementTime > to.getTime()) break;

      // Only the left sample is used; combine ignores its second argument.
      lastData = combine((Data) left.get(leftIndex), null, new Date(leftElementTime));

      if (lastData != null) {
        if (lastData instanceof DoubleData) {
          // Catches non-finite integral results, such as an overflowing sum, turning them into
          // NoData and restarting from zero.
          if ( (Double.isNaN( ( (DoubleData) lastData).getDoubleValue())) ||
              (Double.isInfinite( ( (DoubleData) lastData).getDoubleValue()))) {
            lastData = new NoData(lastData.getTimeStamp().getTime());
            lastWasNoData=true;
            lastResult = 0;
          }
        }
        ret.add(lastData);
      }

      leftIndex++;
    }

    // add dummy data for remaining trigger events
    Data triggerData = nextTrigger(lastTime, to.getTime(), right);
    while (triggerData != null) {
      lastTrigger = triggerData.getTimeStamp().getTime();
      lastResult = 0;
      if ((!lastWasNoData) && (lastTrigger <= to.getTime())) {
        ret.add(new DoubleData(0, triggerData.getTimeStamp()));
      }
      triggerData = nextTrigger(lastTime, to.getTime(), right);
    }

    return ret;
  }

  @Override
  protected Data combine(Data operand, Data shouldBeNull, Date time) {
    long thisTime = operand.getTimeStamp().getTime();
    if (! (operand instanceof DoubleData)) {
      lastWasNoData = true;
      return new NoData(thisTime);
    }

    // double value
    double currentValue = ( (DoubleData) operand).getDoubleValue();
    if ( (Double.isNaN(currentValue)) || (Double.isInfinite(currentValue))) {
      lastWasNoData = true;
      return new NoData(thisTime);
    }

    if (lastWasNoData) {
      lastWasNoData = false;
    }
    else {
      // An equal or earlier timestamp returns null, which getDataBetween leaves out of the result.
      if (lastTime >= thisTime) {
        return null;
      }
      else {
        //interpolate value for trigger event
        if (lastTrigger > lastTime) {
          // Linear interpolation of the value at the trigger's time. Example: 2.0 at t=1000 and
          // 6.0 at t=3000 with a trigger at 2000 gives 4.0, and the area is 1000*(4+6)/2000 = 5.
          double measuredValueAtLastTrigger = (currentValue-lastMeasuredValue)*(lastTrigger-lastTime)/(thisTime-lastTime) + lastMeasuredValue;
          lastResult += (thisTime - lastTrigger) * (measuredValueAtLastTrigger + currentValue)/2000; //in ms!!
        }
        else
          lastResult += (thisTime - lastTime) * (currentValue + lastMeasuredValue)/2000; //in ms!!
      }
    }

    lastTime = thisTime;
    lastMeasuredValue = ( (DoubleData) operand).getDoubleValue();
    return new DoubleData(lastResult, thisTime);
  }

  @Override
  public void resetDataSource() {
    lastTime = -1;
    lastResult = 0;
    lastTrigger = -1;
    lastWasNoData = true;
    super.resetDataSource();
  }

}
