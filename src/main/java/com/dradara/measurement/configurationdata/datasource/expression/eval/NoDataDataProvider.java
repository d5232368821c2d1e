/*
 * Represents a missing result that carries only a timestamp. It always reports the no-data state
 * and answers every value getter with zero or false. Operations return it whenever type checks or
 * range checks fail.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

public class NoDataDataProvider implements IExpressionDataProvider
{
	private long timestamp;

	public NoDataDataProvider(long timestamp)
	{
		super();
		this.timestamp = timestamp;
	}

	@Override
	public boolean hasNoDataFlag()
	{
		return true;
	}

	@Override
	public TYPE getValueType()
	{
		// The type is BOOLEAN even though no value is held. The getters below return fixed
		// defaults, so only isNoData and hasNoDataFlag distinguish this from a real false or zero.
		return TYPE.BOOLEAN;
	}

	@Override
	public boolean isNoData()
	{
		return true;
	}

	@Override
	public long getTimeStamp()
	{
		return timestamp;
	}

	@Override
	public long getLongValue()
	{
		return 0;
	}

	@Override
	public double getDoubleValue()
	{
		return 0.0;
	}

	@Override
	public boolean getBooleanValue()
	{
		return false;
	}

	/**
	 * The flag passed in is ignored, so hasNoDataFlag keeps returning true. The same applies to
	 * setValidTimeStamp below.
	 */
	@Override
	public void setHasNoDataFlag(boolean flag)
	{

	}

	@Override
	public boolean hasValidTimeStamp() {
		return true;
	}

	@Override
	public void setValidTimeStamp(boolean flag) {
		
	}
}
