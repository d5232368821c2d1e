package com.dradara.esra.winst.data;

import com.dradara.data.IData;

import java.io.Serializable;

/**
 * This <code>MeasurementTerminatedData</code> marks the end of a
 * measurement in a recorded data stream and carries its start and
 * stop time (milliseconds).
 */
public class MeasurementTerminatedData implements IData, Serializable {

	private static final long serialVersionUID = 1L;

	private final long startTime;

	private final long stopTime;

	public MeasurementTerminatedData(long startTime, long stopTime) {
		this.startTime = startTime;
		this.stopTime = stopTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getStopTime() {
		return stopTime;
	}
}
