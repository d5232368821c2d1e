package com.dradara.util.type;

/**
 * An integer value with a unit and an on/off state.
 */
public class TwoStateLong extends TwoStateNumber
{
	private long value;

	public TwoStateLong(long value, boolean state, String unit)
	{
		super(state, unit);
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}
}
