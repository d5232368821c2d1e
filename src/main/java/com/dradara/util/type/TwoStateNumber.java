package com.dradara.util.type;

/**
 * A number with a physical unit and an on/off state, e.g. a force value that applies only while
 * it is switched on.
 */
public abstract class TwoStateNumber
{
	private boolean state;
	private final String unit;

	protected TwoStateNumber(boolean state, String unit)
	{
		this.state = state;
		this.unit = unit;
	}

	public boolean getState()
	{
		return state;
	}

	public void setState(boolean state)
	{
		this.state = state;
	}

	public String getUnit()
	{
		return unit;
	}
}
