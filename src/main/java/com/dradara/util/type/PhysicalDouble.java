package com.dradara.util.type;

/**
 * A floating point value with its physical unit.
 */
public class PhysicalDouble
{
	private double value;
	private final String unit;

	public PhysicalDouble(double value, String unit)
	{
		this.value = value;
		this.unit = unit;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public String getUnit()
	{
		return unit;
	}
}
