/*
 * Process-wide singleton that turns source timestamps into times relative to the first timestamp
 * seen since the last reset, and keeps each source's times from going backwards. It also records
 * the wall-clock time of the first data and the latest derived absolute time. getSystemTime uses
 * ServiceControl's clock and falls back to System.currentTimeMillis on any exception.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.platforms.windows.servicecontrol.ServiceControl;

import java.util.HashMap;

public class TimeManager {

	private static TimeManager myObject;

	private HashMap<AbstractMeasurementServicePropertyHandler, Long> sourceToLastCalculatedTS;
	private long firstDataTS = -1;
	private long firstDataAbsoluteTS = -1;
	private long lastDataAbsoluteTS = -1;

	/**
	 * Package-private, so code outside the package goes through get().
	 */
	TimeManager() {
		sourceToLastCalculatedTS = new HashMap<AbstractMeasurementServicePropertyHandler, Long>();
	}

	public static synchronized TimeManager get() {
		if (myObject == null)
			myObject = new TimeManager();
		return myObject;
	}

	/**
	 * Time is calculated as follows: time - firstSeenTime, but never less than
	 * the last value returned for the same source. If the time value is less
	 * then firstSeenTime a TimeException is thrown.
	 */
	public synchronized long getTime(AbstractMeasurementServicePropertyHandler sourceId, long time)
			throws TimeException {
		// Checked before the origin is set, so while firstDataTS is -1 only a time below -1
		// throws. For example, an unset origin with time -5 throws.
		if (firstDataTS > time)
			throw new TimeException("The time is less then the first receive time.");
		if (firstDataTS == -1) {
			firstDataTS = time;
			firstDataAbsoluteTS = System.currentTimeMillis();
		}
		long newValue = time - firstDataTS;
		Long lastTS = sourceToLastCalculatedTS.get(sourceId);
		// Keeps each source from going backwards. With origin 1000, a time of 1500 gives 500. A
		// following 1400 would give 400, but 500 is returned again.
		if (lastTS != null && lastTS > newValue)
			newValue = lastTS;
		sourceToLastCalculatedTS.put(sourceId, new Long(newValue));
		// The absolute time is the first wall-clock time plus the relative time, kept as a maximum
		// across all sources.
		lastDataAbsoluteTS = Math.max(firstDataAbsoluteTS + newValue, lastDataAbsoluteTS);
		return newValue;
	}

	public long getSystemTime() {
		try {
			return ServiceControl.getCurrentTime();
		} catch (Exception e) {
		}
		return System.currentTimeMillis();
	}

	/**
	 * resets the first receive time and the per-source timestamps.
	 */
	public synchronized void reset() {
		// Only the origin and the per-source values are cleared. The absolute timestamps keep
		// their values until new data arrives.
		firstDataTS = -1;
		sourceToLastCalculatedTS = new HashMap<AbstractMeasurementServicePropertyHandler, Long>();
	}

	/**
	 * Removes one source's floor, so that source's next time may be lower than its previous one.
	 */
	public synchronized void reset(Object sourceId) {
		sourceToLastCalculatedTS.remove(sourceId);
	}

	public long getFirstDataAbsoluteTS() {
		return firstDataAbsoluteTS;
	}

	public long getLastDataAbsoluteTS() {
		return lastDataAbsoluteTS;
	}

}
