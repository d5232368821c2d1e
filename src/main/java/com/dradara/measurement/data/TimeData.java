package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A sample made only of a time stamp.
 */
public class TimeData extends Data implements IMeasurementData
{
	/**
	 * Same value as in the other data classes; changing it breaks reading stored instances.
	 */
	static final long serialVersionUID = 110L;

	//==========================================================================
	public TimeData(Date timeStamp)
	{
		super(timeStamp);
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	public TimeData(long timeStamp)
	{
		super(timeStamp);
	}

	/* (non-Javadoc)
	 * @see com.dradara.data.Data#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Every TimeData equals every other, whatever its time stamp.
		if (obj instanceof TimeData)
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#cloneData()
	 */
	@Override
	public Data cloneData()
	{
		return new TimeData(getTimeStamp());
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#getDataType()
	 */
	@Override
	public int getDataType()
	{
		// Reported with the trigger channel type.
		return IChannelType.TRIGGERCHANNEL;
	}
}
