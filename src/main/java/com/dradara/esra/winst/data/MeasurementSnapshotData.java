package com.dradara.esra.winst.data;

import com.dradara.data.IData;
import com.dradara.esra.winst.dlg.visualization.TimeRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * <code>MeasurementSnapshotData</code> encapsulates the channels, the time range and the
 * values of a TimeBased Recording session.
 */
public class MeasurementSnapshotData implements IData, Serializable {
	
	Vector channels  = null;
	TimeRange range = null;
	HashMap values = null;
    /**
     * Both constructors always overwrite this initializer.
     */
    private boolean writeOnlyMeasuredData = true;
	
	/**
	 * Constructor for MeasurementSnapshotData.
	 */
	public MeasurementSnapshotData(Vector channels, TimeRange range, HashMap values) {
		// Defaults writeOnlyMeasuredData to true.
		this(channels, range,values, true);
	}

	public MeasurementSnapshotData(Vector channels, TimeRange range, HashMap values, boolean writeOnlyMeasuredData) {
		// Shallow copy: later add or remove on the caller's Vector leaves the snapshot unchanged.
		// A null channels argument throws NullPointerException.
		this.channels = new Vector(channels);
		this.range = range;
		// The values map is not copied; changes by the caller show through getValues.
		this.values = values;
		this.writeOnlyMeasuredData = writeOnlyMeasuredData;
	}
	
	/**
	 * Returns the channels.
	 * @return Vector
	 */
	public Vector getChannels() {
		return channels;
	}	

	/**
	 * Returns the range.
	 * @return TimeRange
	 */
	public TimeRange getRange() {
		return range;
	}

	/**
	 * Returns the values.
	 * @return HashMap
	 */
	public HashMap getValues() {
		return values;
	}

		/**
		 * @return Returns the writeOnlyMeasuredData.
		 */
		public boolean isWriteOnlyMeasuredData() {
			return writeOnlyMeasuredData;
		}

		
}
