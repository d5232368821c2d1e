package com.dradara.util.type;

/**
 * A floating point value with a unit and an on/off state.
 */
public class TwoStateDouble extends TwoStateNumber
{
	private double value;

	public TwoStateDouble(double value, boolean state, String unit)
	{
		super(state, unit);
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}
}
