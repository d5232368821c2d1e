package com.dradara.esra.winst.dlg.visualization;

import java.io.Serializable;
import java.util.Date;

/**
 * The TimeRange class encapsulates the information that defines a proper scale
 * with horizontal values (times).
 * <p>
 *
 * @see Range
 * @see DrawableSurface
 * @see GraphicPanel
 */


public class TimeRange implements Serializable
{
	/**
	 * Must stay unchanged, or time ranges serialized earlier can no longer be read.
	 */
	static final long serialVersionUID = 110L;

	/**
	 * The time the range shall start from.
	 */

	private Date fromTime;

	/**
	 * The time the range shall end in.
	 */

	private Date toTime;

	/**
	 * The time difference between start and end of the range.
	 */

	private Date timeRange;

	/**
	 * The earliest time allowed, in milliseconds.
	 */

	public static final long MINIMUM = 0;

	/**
	 * The latest time allowed, in milliseconds.
	 */

	public static final long MAXIMUM = 10000000000L;
	/**
	 * The smallest time range that is accepted.
	 */

	public static final long MINIMUM_RANGE = 100;

	/**
	 * Constructor, creates a time interval with start defined by from, and end
	 * with the Date to.
	 *
	 * @param from the begining of the time interval.
	 * @param to the end of the time interval.
	 *
	 */

	public TimeRange(Date from, Date to)
	{
		// Set the Date's from and to to the dates from the input parameters.

		if (from.getTime() < TimeRange.MINIMUM)
		{
			// Each border is clamped to MINIMUM..MAXIMUM milliseconds on its own, and unlike Range
			// the borders are never swapped. Both dates must be non-null.
			fromTime = new Date(TimeRange.MINIMUM);
		}
		else if (from.getTime() > TimeRange.MAXIMUM)
		{
			fromTime = new Date(TimeRange.MAXIMUM);
		}
		else
		{
			// Dates within bounds are stored as given, not copied. Later changes to the caller's
			// Date show here, but timeRange is not recomputed.
			fromTime = from;
		}

		if (to.getTime() > TimeRange.MAXIMUM)
		{
			toTime = new Date(TimeRange.MAXIMUM);
		}
		else if (to.getTime() < TimeRange.MINIMUM)
		{
			toTime = new Date(TimeRange.MINIMUM);
		}
		else
		{
			toTime = to;
		}

		// Calculate the difference in time between from and to.

		timeRange = new Date(toTime.getTime() - fromTime.getTime());

		// A to before from gives a negative difference, which is raised here. From 5000 and to
		// 1000 make to 5100 and the range 100. When from is at MAXIMUM, to ends 100 ms beyond
		// MAXIMUM.
		if (timeRange.getTime() < TimeRange.MINIMUM_RANGE)
		{
			toTime = new Date(fromTime.getTime() + TimeRange.MINIMUM_RANGE);
			timeRange = new Date(toTime.getTime() - fromTime.getTime());
		}
	}

	/**
	 * Returns the begining of the TimeRange.
	 *
	 * @return Date returns the from time of the TimeRange that was specified
	 * at creation.
	 *
	 */

	public Date getFromTime()
	{
		return(fromTime);
	}

	/**
	 * Returns the end of the TimeRange.
	 *
	 * @return Date returns the to time of the TimeRange that was specified
	 * at creation.
	 *
	 */

	public Date getToTime()
	{
		return(toTime);
	}

	/**
	 * Returns the difference in time between from and to.
	 * <br>The difference in time is calculated with milliseconds as smallest
	 * unit.
	 *
	 * @return Date returns the time difference between from and to of the TimeRange
	 * that was specified at creation (toTime - fromTime).
	 */

	public Date getTimeRange()
	{
		// The Date holds a duration in milliseconds, not a point in time.
		return(timeRange);
	}
}
