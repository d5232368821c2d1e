/*
 * Time units, each with an id, a text that toString returns and a factor in milliseconds; parse
 * finds a unit by that text.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

public enum Unit
{
	MS(0, "ms", 1), SEC(1, "sec", 1000);

	private int id;
	private String text;
	private double factor;

	private Unit(int id, String text, double factor)
	{
		this.id = id;
		this.text = text;
		this.factor = factor;
	}

	public String toString()
	{
		return text;
	}	

	public static Unit parse(String text) throws IllegalArgumentException
	{
		for(Unit unit : values())
		{
			if (unit.getText().equals(text))
				return unit;
		}
		// Unmatched or null text, such as "s", throws IllegalArgumentException.
		throw new IllegalArgumentException(text);
	}
	

	public int getId()
	{
		return id;
	}

	public String getText()
	{
		return text;
	}

	public double getFactor()
	{
		return factor;
	}
}
