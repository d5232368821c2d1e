/*
 * Lazily created shared clock that turns raw data times into offsets from the first time seen and
 * keeps each source's offsets from going backwards. MeasurementServiceManager.start calls reset
 * before services run.
 */
package com.dradara.esra.service.measurement;

import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.platforms.windows.servicecontrol.ServiceControl;

import java.util.HashMap;

public class TimeManager {

  private static TimeManager myObject;

  /**
   * -1 means no data received since the last reset.
   */
  private long firstDataTS = -1;

  private HashMap<AbstractMeasurementServicePropertyHandler, Long>
  sourceToLastCalculatedTS =
      new HashMap<AbstractMeasurementServicePropertyHandler, Long>();

  TimeManager() {
  }

  public static synchronized TimeManager get() {
    if (myObject == null)
      myObject = new TimeManager();
    return myObject;
  }

  /**
   * Example: first call with 1000 returns 0; source A at 1500 gets 500; A at 1200 gets 500 again,
   * because the earlier value is kept; source B at 1200 gets 200; any source at 900 throws.
   */
  public synchronized long
      getTime(AbstractMeasurementServicePropertyHandler sourceId, long time)
      throws TimeException {

    // check if the time is valid
    if (firstDataTS > time)
      throw new TimeException("The time is less then the first receive time.");

    // set first value if not
    if (firstDataTS == -1)
      firstDataTS = time;

    long newValue = time - firstDataTS;

    Long lastTS =
        sourceToLastCalculatedTS.get(sourceId);

    if ((lastTS == null) || (lastTS <= newValue)) {
      sourceToLastCalculatedTS.put(sourceId, new Long(newValue));
    } else {
      newValue = lastTS;
    }

    return newValue;
  }

  /**
   * Falls back to the JVM clock if the platform call throws.
   */
  public long getSystemTime() {
    try {
      return ServiceControl.getCurrentTime();
    } catch (Exception e) {
      return System.currentTimeMillis();
    }
  }

  public synchronized void reset() {
    firstDataTS = -1;
    sourceToLastCalculatedTS =
        new HashMap<AbstractMeasurementServicePropertyHandler, Long>();
  }

  /**
   * Clears only this source's floor, leaving the shared first timestamp in place.
   */
  public synchronized void reset(Object sourceId) {
    sourceToLastCalculatedTS.remove(sourceId);
  }
}
