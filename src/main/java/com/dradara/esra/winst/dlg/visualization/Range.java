package com.dradara.esra.winst.dlg.visualization;

import java.io.Serializable;

/**
 * The Range class holds the borders of a scale with vertical values.
 * <p>
 *
 *@see TimeRange
 *@see DrawableSurface
 *@see GraphicPanel
 */

public class Range implements Serializable
{
	/**
	 * Must stay unchanged, or ranges serialized earlier can no longer be read.
	 */
	static final long serialVersionUID = 110L;

	/**
	 * The highest possible value for a range.
	 */

	public static final double MAXIMUM = Double.POSITIVE_INFINITY;

	/**
	 * The lowest possible value for a range.
	 */

	public static final double MINIMUM = Double.NEGATIVE_INFINITY;

	/**
	 * The absolute minimum that a range can be.
	 */

	public static final double MINIMUM_RANGE = 0.01;

       /**
        * The percentage of the range height used as an empty area at the bottom and the top of the graphic area.
        */
        public static final double VERTICAL_EMPTY_AREA_PERCENT = 0.03;

        /**
        * A padding percentage of the range height.
        */
        public static final double DEFAULT_PADDING_PERCENT = 0.05;

	/**
	 * Variable containing the value used as minimum for a variable.
	 */

	private double lowerValue;

	/**
	 * Variable containing the value used as maximum for a variable.
	 */

	private double higherValue;

	/**
	 * Variable containing the difference between lowerValue and higherValue.
	 * So rangeHeight is the value having lowerValue and higherValue as borders.
	 */

	private double rangeHeight;

	/**
	 * Constructor.
	 * <p>
	 * The borders may be given in any order; the smaller one becomes the lower value.<br>
	 * Both borders are kept between MINIMUM and MAXIMUM.<br>
	 * If the range is smaller than MINIMUM_RANGE, the upper value is moved so that
	 * the range is MINIMUM_RANGE high.
	 *
	 * @param border1 a value that is the given border of a range.
	 * @param border2 a value that is the given border of a range.
	 */

	public Range(double border1, double border2)
	{
		// Equal borders take this branch, and the argument order never changes the result.
		if (border1 <= border2)
		{
			lowerValue = border1;
			higherValue = border2;
		}
		else		// ( border2 < border1 )
		{
			lowerValue = border2;
			higherValue = border1;
		}

		// MINIMUM and MAXIMUM are the infinities, so these clamps never change a finite border,
		// and infinite borders pass through.
		if (lowerValue < Range.MINIMUM)
		{	// Range is too small for scale
			lowerValue = Range.MINIMUM;
		}
		else if (lowerValue > Range.MAXIMUM)
		{	// Range is too big for scale
			lowerValue = Range.MAXIMUM;
		}

		if (higherValue > Range.MAXIMUM)
		{	// Range is too big for scale
			higherValue = Range.MAXIMUM;
		}
		else if (higherValue < Range.MINIMUM)
		{	// Range is too small for scale
			higherValue = Range.MINIMUM;
		}

		rangeHeight = higherValue - lowerValue;

		// Range(5, 5) has height 0, so the upper value becomes 5.01 and the height is recomputed
		// from the borders as 0.01, up to rounding. Range(5, 7) is kept as is.
		if (rangeHeight < Range.MINIMUM_RANGE)
		{
			higherValue = lowerValue + Range.MINIMUM_RANGE;
			rangeHeight = higherValue - lowerValue;
		}
	}

	/**
	 * Get the value of lowerValue. It is the smallest value contained in this interval.
	 *  (The lower border of the interval.)
	 *
	 * @return double Returns lowerValue.
	 */

	public double getLowerValue()
	{
		return(lowerValue);
	}

	/**
	 * Get the value of higherValue. It is the greatest value contained in this interval.
	 * (The Higher border of the interval.)
	 *
	 * @return double Returns higherValue.
	 */

	public double getUpperValue()
	{
		return(higherValue);
	}

	/**
	 * Get the value of the interval rangeHeight. (The difference between the upper
	 *  and lower border of the interval.)
	 *
	 * @return double Returns rangeHeight.
	 */

	public double getRangeHeight()
	{
		return(rangeHeight);
	}

	/**
	 * A sample of this object written to a string.
	 *
	 * @return	the String for this object.
	 */

	@Override
	public String toString()
	{
		// Only the lower value is labelled; the upper value follows the comma.
		return("min : "+lowerValue+", "+higherValue);
	}
}
