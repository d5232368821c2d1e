package com.dradara.util.type;

/**
 * An integer value with its physical unit.
 */
public class PhysicalLong
{
	private long value;
	private final String unit;

	public PhysicalLong(long value, String unit)
	{
		this.value = value;
		this.unit = unit;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	public String getUnit()
	{
		return unit;
	}
}
