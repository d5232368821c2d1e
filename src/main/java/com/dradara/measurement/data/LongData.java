package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * An integer sample.
 */
public class LongData extends DrawableData
{

	private long longValue;

	//==========================================================================
	/** Konstruktor fuer die Daten ohne Zeitpunkt.
	 * @param newValue Aktueller Datenwert
	 */
	public LongData(long newValue)
	{
		// No time stamp given, so the time is whatever the Data default constructor sets.
		super();
		longValue = newValue;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param value Aktueller Datenwert
	 * @param timeStamp Zeitpunkt als Datum
	 */
	public LongData(long value, Date timeStamp)
	{
		super(timeStamp);
		longValue = value;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param newValue Aktueller Datenwert
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	public LongData(long newValue, long timeStamp)
	{
		super(timeStamp);
		longValue = newValue;
	}

	/** Gibt den Datenwert zurueck.
	 * @return Datenwert
	 * <br>getValue folgt JavaBeans-Konventionen
	 */
	public long getLongValue()
	{
		return longValue;
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#getDataType()
	 */
	@Override
	public int getDataType()
	{
		return IChannelType.LONGCHANNEL;
	}

	/* (non-Javadoc)
	 * @see com.dradara.data.Data#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof LongData)
		{
			LongData cmp = (LongData)obj;
			// Only the value is compared, not the time stamp.
			if (cmp.longValue == this.longValue)
			{
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.DrawableData#getValueAsDouble()
	 */
	@Override
	public double getValueAsDouble()
	{
		// Widening to double is exact only up to 2^53 in magnitude; 2^53 + 1 comes back as 2^53.
		return longValue;
	}

	@Override
	public Data cloneData()
	{
		// The copy keeps the original time stamp.
		return new LongData(longValue, timeStamp);
	}
}
