package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

/**
 * One time-stamped result value, plus flags for no data and for a valid time stamp.
 */
public interface IExpressionDataProvider {
	/**
	 * Sets the information, if this expression data is a No data value.
	 * @param hasNoDataFlag 
	 */
	void setHasNoDataFlag(boolean hasNoDataFlag);
		
	/**
	 * Returns the flag, which indicates, whether this expression data has no data.
	 * @return true, if the expression data does not contain valid data.
	 */
	boolean hasNoDataFlag();

	/**
	 * Returns true, if this data object has no real data. Such objects are read from
	 * invalid areas (cutted areas)
	 * @return
	 */
	public boolean isNoData();

	/**
	 * Sets a flag, which tells the consumers, that this expression data has a valid
	 * time stamp.
	 * @param valid flag
	 */
	void setValidTimeStamp(boolean valid);
	
	/**
	 * Returns true, when this data has a valid time stamp.
	 * @return 
	 */
	boolean hasValidTimeStamp();

	Value.TYPE getValueType();
	long getTimeStamp();

	/**
	 * Read the getter that matches getValueType. The operations call checkType before reading a
	 * value.
	 */
	double getDoubleValue();
	long getLongValue();
	boolean getBooleanValue();
}
