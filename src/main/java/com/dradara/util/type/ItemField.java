package com.dradara.util.type;

import java.awt.Color;

/**
 * A table cell value that is shown and edited by ItemFieldJPanel: a text, a number, a boolean or
 * a physical or two-state number, with its read-only flag and text colour. The type code tells
 * which kind of value it holds.
 */
public class ItemField
{
	public static final int STRING = 0;
	public static final int LONG = 1;
	public static final int DOUBLE = 2;
	public static final int BOOLEAN = 3;
	public static final int PHYSICAL_DOUBLE = 4;
	public static final int TWO_STATE_DOUBLE = 5;
	public static final int PHYSICAL_LONG = 6;
	public static final int TWO_STATE_LONG = 7;

	private Object value;
	private final int type;
	private final boolean readOnly;
	private Color color = Color.black;

	/**
	 * Radix in which long values are shown and typed.
	 */
	private int radix = 10;

	/**
	 * Bounds of typed values; equal bounds mean no limit.
	 */
	private long minLongValue = 0;
	private long maxLongValue = 0;
	private double minDoubleValue = 0;
	private double maxDoubleValue = 0;

	private ItemField(Object value, int type, boolean readOnly)
	{
		this.value = value;
		this.type = type;
		this.readOnly = readOnly;
	}

	public ItemField(String value, boolean readOnly)
	{
		this(value, STRING, readOnly);
	}

	public ItemField(Long value, boolean readOnly)
	{
		this(value, LONG, readOnly);
	}

	public ItemField(Double value, boolean readOnly)
	{
		this(value, DOUBLE, readOnly);
	}

	public ItemField(Boolean value, boolean readOnly)
	{
		this(value, BOOLEAN, readOnly);
	}

	public ItemField(PhysicalDouble value, boolean readOnly)
	{
		this(value, PHYSICAL_DOUBLE, readOnly);
	}

	public ItemField(TwoStateDouble value, boolean readOnly)
	{
		this(value, TWO_STATE_DOUBLE, readOnly);
	}

	public ItemField(PhysicalLong value, boolean readOnly)
	{
		this(value, PHYSICAL_LONG, readOnly);
	}

	public ItemField(TwoStateLong value, boolean readOnly)
	{
		this(value, TWO_STATE_LONG, readOnly);
	}

	public int getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Replaces the value; it must be of the kind the type code names.
	 */
	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Replaces the value of a LONG or DOUBLE field.
	 */
	public void setNumberValue(Number value)
	{
		this.value = value;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public Color getColor()
	{
		return color;
	}

	/**
	 * Sets the colour of the text.
	 */
	public void setColor(Color color)
	{
		this.color = color;
	}

	public int getRadix()
	{
		return radix;
	}

	public long getMinLongValue()
	{
		return minLongValue;
	}

	public long getMaxLongValue()
	{
		return maxLongValue;
	}

	public double getMinDoubleValue()
	{
		return minDoubleValue;
	}

	public double getMaxDoubleValue()
	{
		return maxDoubleValue;
	}

	/**
	 * The value as shown: long values in the radix of the field.
	 */
	public String toString()
	{
		if (value instanceof Long)
			return Long.toString((Long) value, radix).toUpperCase();
		if (value instanceof PhysicalLong)
			return Long.toString(((PhysicalLong) value).getValue(), radix).toUpperCase();
		if (value instanceof TwoStateLong)
			return Long.toString(((TwoStateLong) value).getValue(), radix).toUpperCase();
		if (value instanceof PhysicalDouble)
			return Double.toString(((PhysicalDouble) value).getValue());
		if (value instanceof TwoStateDouble)
			return Double.toString(((TwoStateDouble) value).getValue());
		return value == null ? "" : value.toString();
	}
}
