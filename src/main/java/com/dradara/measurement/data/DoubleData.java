package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A floating-point sample; its value is drawn unchanged.
 */
public class DoubleData extends DrawableData
{

	protected double doubleValue;

	//==========================================================================
	/** Konstruktor fuer die Daten ohne Zeitpunkt.
	 * @param newValue Aktueller Datenwert
	 */
	public DoubleData(double newValue)
	{
		// No time stamp given, so the time is whatever the Data default constructor sets.
		super();
		doubleValue = newValue;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param newValue Aktueller Datenwert
	 * @param timeStamp Zeitpunkt als Datum
	 */
	public DoubleData(double newValue, Date timeStamp)
	{
		super(timeStamp);
		this.doubleValue = newValue;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param newValue Aktueller Datenwert
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	public DoubleData(double newValue, long timeStamp)
	{
		super(timeStamp);
		this.doubleValue = newValue;
	}

	/** Gibt den Datenwert zurueck.
	 * @return Datenwert
	 * <br>getValue folgt JavaBeans-Konventionen
	 */
	public double getDoubleValue()
	{
		return doubleValue;
	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#getDataType()
	 */
	@Override
	public int getDataType()
	{
		return IChannelType.DOUBLECHANNEL;
	}

	/* (non-Javadoc)
	 * @see com.dradara.data.Data#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof DoubleData)
		{
			DoubleData cmp = (DoubleData)obj;
			// Primitive comparison: NaN never equals NaN, while 0.0 and -0.0 count as equal. The
			// time stamp is not compared.
			if (cmp.doubleValue == this.doubleValue)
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
		return doubleValue;
	}
	
	@Override
	public Data cloneData()
	{
		// The copy keeps the original time stamp.
		return new DoubleData(doubleValue, timeStamp);
	}
}
