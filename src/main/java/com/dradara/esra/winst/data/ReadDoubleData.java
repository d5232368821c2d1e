/*
 * Marks a double value as read by subclassing DoubleData. Both constructors pass the value, and
 * optionally a timestamp, directly to DoubleData.
 */
package com.dradara.esra.winst.data;

import com.dradara.measurement.data.DoubleData;

import java.util.Date;

/**
 * A <code>ReadDoubleData</code> encapsulates a read <code>double</code> value.
 */
public class ReadDoubleData extends DoubleData {

	public ReadDoubleData(double doubleValue){
		super(doubleValue);
	}

	public ReadDoubleData(double doubleValue, Date timeStamp){
		super(doubleValue, timeStamp);
	}

}
