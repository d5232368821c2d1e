/*
 * One sample of a data source: a timestamp, a no-data flag and typed values per channel id; raw
 * double and boolean values default to the converted ones, raw long defaults to 0.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.data.Value;

import java.util.Set;

public interface IDataProvider
{
	public boolean hasNoDataFlag();
	public Value.TYPE getValueType(final int id);
	public Set<Integer> getIds();
	public long getTimeStamp();
	public long getLongValue(final int id);
	public double getDoubleValue(final int id);
	public boolean getBooleanValue(final int id);
	public default long getRawLongValue(final int id)
	{
		return 0;
	}
	public default double getRawDoubleValue(final int id)
	{
		return getDoubleValue(id);
	}
	public default boolean getRawBooleanValue(final int id)
	{
		return getBooleanValue(id);
	}
}
