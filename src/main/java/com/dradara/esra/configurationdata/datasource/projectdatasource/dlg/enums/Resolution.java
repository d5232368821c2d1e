/*
 * Time resolution steps from 1us to 1sec, each with an ordinal code, a display id and a factor
 * relative to one millisecond; parse finds a constant by its display id.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

public enum Resolution
{
	/**
	 * Example: RESOLUTION_100US has factor 0.1, so 5 steps are 0.5 ms.
	 */
	RESOLUTION_1US(0, "1us", 0.001), RESOLUTION_10US(1, "10us", 0.01), RESOLUTION_100US(2, "100us", 0.1), RESOLUTION_1MS(3, "1ms", 1), RESOLUTION_10MS(4, "10ms", 10), RESOLUTION_100MS(5, "100ms", 100), RESOLUTION_1S(6, "1sec", 1000);

	private int resolution;
	private String id;
	private double factor;

	private Resolution(int resolution, String id, double factor)
	{
		this.resolution = resolution;
		this.id = id;
		this.factor = factor;
	}

	public String toString()
	{
		return id;
	}

	public static Resolution parse(String resolution) throws IllegalArgumentException
	{
		for(Resolution res : values())
		{
			// The one-second id is "1sec", so parse("1s") or null throws.
			if (res.getId().equals(resolution))
				return res;
		}
		throw new IllegalArgumentException(resolution);
	}

	public int getResolution()
	{
		return resolution;
	}

	public String getId()
	{
		return id;
	}

	public double getFactor()
	{
		return factor;
	}
}
