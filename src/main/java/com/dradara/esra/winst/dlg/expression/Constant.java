/*
 * Holds one fixed value (a LongData, DoubleData or BooleanData) so it can act as a data source
 * inside an expression tree. Each constructor records a type code next to the value.
 * getDataBetween answers a time-range query with timestamped copies of that value around the
 * range's borders, so the constant spans any requested interval.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Constant implements IDataSource {
	static final long serialVersionUID = 110;
	private Data data;
	/**
	 * Type code set by the constructor: 0 for LongData, 1 for DoubleData, 2 for BooleanData; also
	 * reported as the source type.
	 */
	private int dataType = 0;

	// no default constructor!

	public Constant(LongData value) {
		data = value;
		dataType = 0;
	}

	public Constant(DoubleData value) {
		data = value;
		dataType = 1;
	}

	public Constant(BooleanData value) {
		data = value;
		dataType = 2;
	}

	/**
	 * Returns copies of the constant value at the borders of the given interval.
	 * 
	 * @param fromTime
	 * @param toTime
	 */
	@Override
	public List getDataBetween(Date fromTime, Date toTime) {

		// The value is never re-read per time, so each returned element is a copy that differs
		// only in its timestamp.
		Vector<Data> ret = new Vector<Data>();
		
		// If fromTime is within 10 ms of the epoch, a point 10 ms before it would be negative, so
		// only three points are returned: 0, toTime and toTime+10.
		if (fromTime.getTime()-10 < 0) {
			if (data instanceof LongData) {
				ret.add(cloneLongAt(data, 0));
				ret.add(cloneLongAt(data, toTime.getTime()));
				ret.add(cloneLongAt(data, toTime.getTime()+10));
			} else if (data instanceof DoubleData) {
				ret.add(cloneDoubleAt(data, 0));
				ret.add(cloneDoubleAt(data, toTime.getTime()));
				ret.add(cloneDoubleAt(data, toTime.getTime()+10));
			} else if (data instanceof BooleanData) {
				ret.add(cloneBooleanAt(data, 0));
				ret.add(cloneBooleanAt(data, toTime.getTime()));
				ret.add(cloneBooleanAt(data, toTime.getTime()+10));
			}
		} else {
			// Four points bracket the range: for fromTime=1000 and toTime=5000 the stamps are 990,
			// 1000, 5000 and 5010.
			if (data instanceof LongData) {
				ret.add(cloneLongAt(data, Math.max(0,fromTime.getTime()-10)));
				ret.add(cloneLongAt(data, fromTime.getTime()));
				ret.add(cloneLongAt(data, toTime.getTime()));
				ret.add(cloneLongAt(data, toTime.getTime()+10));
			} else if (data instanceof DoubleData) {
				ret.add(cloneDoubleAt(data,Math.max(0,fromTime.getTime()-10)));
				ret.add(cloneDoubleAt(data,fromTime.getTime()));
				ret.add(cloneDoubleAt(data,toTime.getTime()));
				ret.add(cloneDoubleAt(data,toTime.getTime()+10));
			} else if (data instanceof BooleanData) {
				ret.add(cloneBooleanAt(data, Math.max(0,fromTime.getTime()-10)));
				ret.add(cloneBooleanAt(data, fromTime.getTime()));
				ret.add(cloneBooleanAt(data, toTime.getTime()));
				ret.add(cloneBooleanAt(data, toTime.getTime()+10));
			}
		}
		return ret;
	}
	
	/**
	 * Creates a clone of the passed data at the desired time.
	 */
	private LongData cloneLongAt(Data data, long time) {
		// The cast throws ClassCastException unless data is a LongData; getDataBetween only calls
		// this from its LongData branch.
		LongData d = (LongData)(((LongData)data).cloneData());
		d.setTimeStamp(time);
		return d;
	}
	
	/**
	 * Creates a clone of the passed data at the desired time.
	 */
	private DoubleData cloneDoubleAt(Data data, long time) {
		// Like cloneLongAt, only reached from the DoubleData branch.
		DoubleData d = (DoubleData)(((DoubleData)data).cloneData());
		d.setTimeStamp(time);
		return d;
	}

	/**
	 * Creates a clone of the passed data at the desired time.
	 */
	private BooleanData cloneBooleanAt(Data data, long time) {
		// Like cloneLongAt, only reached from the BooleanData branch.
		BooleanData d = (BooleanData)(((BooleanData)data).cloneData());
		d.setTimeStamp(time);
		return d;
	}

	/**
	 * 
	 * @return data
	 */
	public Data getData() {
		return data;
	}

	/**
	 * 
	 * @return dataType
	 */
	@Override
	public int getDataType() {
		// 0, 1 or 2 as fixed by the constructor used.
		return dataType;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.expression.IDataSource#getSourceType()
	 */
	@Override
	public int getSourceType() {
		// A constant's source type is its data type code.
		return getDataType();
	}

	/**
	 * rather useless!
	 */
	@Override
	public void resetDataSource() {
	}

	/**
	 * Always true, and setConstantDataSource ignores its argument, so this source cannot be marked
	 * non-constant.
	 */
	@Override
	public boolean isConstantDataSource() {
		return true;
	}

	/**
	 * rather useless!
	 */
	@Override
	public void setConstantDataSource(boolean dummy) {
	}
}
