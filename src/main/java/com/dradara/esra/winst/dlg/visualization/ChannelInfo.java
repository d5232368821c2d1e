/*
 * Keeps running statistics for one channel: the last recorded value, the minimum and maximum seen,
 * and a separately set last processed value. All access is synchronized on the instance, so writer
 * and reader threads see consistent fields.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.io.Serializable;

/**
 * Management of measurement data.
 *
 */
public class ChannelInfo implements Serializable {

	/** Serial version number. */
	static final long serialVersionUID = 110L;
	private Data min = null;
	private Data max = null;
	private Data lastMeasuredValue = null;
	private Data lastProcessedData = null;
	
	public synchronized Data getMax() {
		return max;
	}

	public synchronized Data getMin() {
		return min;
	}

	public synchronized Data getLastMeasuredValue() {
		return lastMeasuredValue;
	}

	public synchronized void setMax(Data data) {
		max = data;
	}

	public synchronized void setMin(Data data) {
		min = data;
	}

	public synchronized void setLastProcessedData(Data data) {
		lastProcessedData = data;
	}
	
	public synchronized Data getLastProcessedData() {
		return lastProcessedData;
	}
	
	/** 
	 * Calculates new min and max.
	 *
	 * @param data  data which may contain max and min.
	 */
	public synchronized void recordValue(Data data) {
		lastMeasuredValue = data;
		// Maximum and minimum start from the first value or replace a NoData. Only two LongData or
		// two DoubleData values are compared, so mixed types change lastMeasuredValue alone.
		if (max == null || max instanceof NoData) {
			max = lastMeasuredValue;
		} else {
			if (max instanceof LongData && data instanceof LongData) {
				if (((LongData)max).getLongValue() < ((LongData)data).getLongValue()) {
					max = data;
					// A new maximum returns before the minimum is checked. For values 5, 7, 3: 5
					// sets both max and min, 7 becomes max and returns, and 3 then becomes min.
					return;
				}
			} else if (max instanceof DoubleData && data instanceof DoubleData) {
				if (((DoubleData)max).getDoubleValue() < ((DoubleData)data).getDoubleValue()) {
					max = data;
					return;
				}
			}
		}
		if (min == null || min instanceof NoData) {
			min = lastMeasuredValue;
		} else {
			if (min instanceof LongData && data instanceof LongData) {
				if (((LongData)min).getLongValue() > ((LongData)data).getLongValue()) {
					min = data;
					return;
				}
			} else if (min instanceof DoubleData && data instanceof DoubleData) {
				if (((DoubleData)min).getDoubleValue() > ((DoubleData)data).getDoubleValue()) {
					min = data;
					return;
				}
			}
		}
	}
}
