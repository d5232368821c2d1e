package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A two-state sample, drawn as 0 or 1 alongside numeric channels.
 */
public class BooleanData extends DrawableData
{
	
	/**
	 * Same value as in DrawableData and TimeData; changing it makes previously serialized samples
	 * unreadable.
	 */
	static final long serialVersionUID = 110L;
	protected boolean	booleanValue;

	//==========================================================================
	/** Konstruktor fuer die Daten ohne Zeitpunkt.
	 * @param newValue Aktueller Datenwert
	 */
	public BooleanData(boolean newValue)
	{
		booleanValue = newValue;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param newValue Aktueller Datenwert
	 * @param timeStamp Zeitpunkt als Datum
	 */
	public BooleanData(boolean newValue, Date timeStamp)
	{
		super(timeStamp);
		booleanValue = newValue;
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param newValue Aktueller Datenwert
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	public BooleanData(boolean newValue, long timeStamp)
	{
		super(timeStamp);
		booleanValue = newValue;
	}
	/* (non-Javadoc)
	 * @see com.dradara.measurement.data.IMeasurementData#getDataType()
	 */
	@Override
	public int getDataType()
	{
		return IChannelType.BOOLEANCHANNEL;
	}

	/** Gibt den Datenwert zurueck.
	 * @return Datenwert
	 * <br>getValue folgt JavaBeans-Konventionen
	 */
	public boolean getBooleanValue()
	{
		return booleanValue;
	}

	/* (non-Javadoc)
	 * @see com.dradara.data.Data#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Only the value is compared, so two samples with the same state at different times are
		// equal.
		if (obj instanceof BooleanData)
		{
			BooleanData cmp = (BooleanData)obj;
			if (cmp.booleanValue == this.booleanValue)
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
		// true maps to 1.0 and false to 0.0, so a switching signal plots as a step between these
		// two levels.
		return (booleanValue ? 1 : 0);
	}
	
	@Override
	public Data cloneData()
	{
		// The copy keeps this sample's time stamp, not the time of copying.
		return new BooleanData(booleanValue, timeStamp);
	}
}
