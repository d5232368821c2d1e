package com.dradara.measurement.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * Base for samples whose value can be plotted as a number; every subclass must supply a double
 * form.
 */
public abstract class DrawableData extends Data implements IMeasurementData
{

	/**
	 * Same value as in BooleanData and TimeData; changing it breaks reading stored instances.
	 */
	static final long serialVersionUID = 110L;

	//==========================================================================
	/** Leerer Konstruktor fuer die Daten.
	 */
	protected DrawableData()
	{
		super();
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param timeStamp Zeitpunkt als Datum
	 */
	protected DrawableData(Date timeStamp)
	{
		super(timeStamp);
	}

	//==========================================================================
	/** Konstruktor fuer die Daten wenn Zeitpunkt bekannt.
	 * @param timeStamp Zeitpunkt in Millisekunden
	 */
	protected DrawableData(long timeStamp)
	{
		super(timeStamp);
	}

	/** returns the value when a cast to double is possible
	 * (double, long, boolean)
	 * 
	 * @return double value
	 */
	public abstract double getValueAsDouble();
}
