/*
 * Marks a double value as forced by subclassing DoubleData. Both constructors hand the value, and
 * optionally a timestamp, straight to DoubleData.
 */
package com.dradara.esra.winst.data;

import com.dradara.measurement.data.DoubleData;

import java.util.Date;

/**
 * A <code>ForcedDoubleData</code> encapsulates a forced <code>double</code> value.
 */
public class ForcedDoubleData extends DoubleData {

	public ForcedDoubleData(double doubleValue){
		super(doubleValue);
	}

	public ForcedDoubleData(double doubleValue, Date timeStamp){
		super(doubleValue, timeStamp);
	}

}
