package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A sample that carries only a time stamp and no value, so it is not drawable.
 */
public class NoData extends Data implements IMeasurementData
{
	//==========================================================================
	/** Leerer Konstruktor fuer die Daten.
	 */
	public NoData()
	{
		super();
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param timeStamp Zeitpunkt als Datum
	 */
	public NoData(Date timeStamp)
	{
		super(timeStamp);
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	public NoData(long timeStamp)
	{
		super(timeStamp);
	}

	/* (non-Javadoc)
	 * @see com.dradara.data.Data#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Every NoData equals every other, whatever its time stamp.
		if (obj instanceof NoData)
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
		// The copy takes the time stamp through the getter.
		return new NoData(getTimeStamp());
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#getDataType()
	 */
	@Override
	public int getDataType()
	{
		// Marks the channel as delivering no data to the frontend.
		return IChannelType.NODATA;
	}
}
