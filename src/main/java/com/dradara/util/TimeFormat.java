package com.dradara.util;

/**
 * Formats a non-negative duration in milliseconds as blocks (days, hours, minutes, seconds,
 * milliseconds) chosen by a mode constant, with settable separators and block lengths. Formatting
 * calls change the stored mode and validation flag, so an instance's output depends on the calls
 * made before.
 */
public class TimeFormat {

	public static final long MS_VALUE     =                1;
	public static final long SECOND_VALUE =           1 * 1000;
	public static final long MINUTE_VALUE =      60 * 1000;
	public static final long HOUR_VALUE   =   60 * 60 * 1000;
	/**
	 * These products are int arithmetic, widened to long only on assignment. They fit in int
	 * (86,400,000 for a day), but a larger constant written the same way could overflow before
	 * widening.
	 */
	public static final long DAY_VALUE    = 24 * 60 * 60 * 1000;

	//Modes

	public static final int MILLISECOND = 31;

	public static final int SECOND = 32;

	public static final int MINUTE = 33;

	public static final int HOUR = 34;

	public static final int DAY = 35;

	public static final int SECOND_MILLISECOND = 21;

	public static final int MINUTE_SECOND = 12;

	public static final int MINUTE_SECOND_MILLISECOND = 20;

	public static final int HOUR_MINUTE = 13;

	public static final int HOUR_MINUTE_SECOND = 14;

	public static final int HOUR_MINUTE_SECOND_MILLISECOND = 19;

	public static final int DAY_HOUR = 15;

	public static final int DAY_HOUR_MINUTE = 16;

	public static final int DAY_HOUR_MINUTE_SECOND = 17;

	public static final int DAY_HOUR_MINUTE_SECOND_MILLISECOND = 18;
	
	/**
	 * The bigger time format mode is listed first.
	 * @see #getBiggerTimeFormatMode(int mode1, int mode2)
	 */
	private static final int[] timeFormatOrder = 
		{DAY, DAY_HOUR, DAY_HOUR_MINUTE, DAY_HOUR_MINUTE_SECOND, DAY_HOUR_MINUTE_SECOND_MILLISECOND, HOUR,
		HOUR_MINUTE, HOUR_MINUTE_SECOND, HOUR_MINUTE_SECOND_MILLISECOND, MINUTE, MINUTE_SECOND,
		MINUTE_SECOND_MILLISECOND, SECOND, SECOND_MILLISECOND, MILLISECOND};

	//The default separator Strings
	public static final String DEFAULT_SEPARATOR_BETWEEN_DAY_AND_HOUR = "-";

	public static final String DEFAULT_SEPARATOR_BETWEEN_HOUR_AND_MINUTE = ":";

	public static final String DEFAULT_SEPARATOR_BETWEEN_MINUTE_AND_SECOND = ":";

	public static final String DEFAULT_SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND = ".";

	//The separator ids
	public static final int SEPARATOR_ID_BETWEEN_DAY_AND_HOUR = 301;

	public static final int SEPARATOR_ID_BETWEEN_HOUR_AND_MINUTE = 302;

	public static final int SEPARATOR_ID_BETWEEN_MINUTE_AND_SECOND = 303;

	public static final int SEPARATOR_ID_BETWEEN_SECOND_AND_MILLISECOND = 304;

	private String separator_Between_Day_And_Hour = DEFAULT_SEPARATOR_BETWEEN_DAY_AND_HOUR;

	private String separator_Between_Hour_And_Minute = DEFAULT_SEPARATOR_BETWEEN_HOUR_AND_MINUTE;

	private String separator_Between_Minute_And_Second = DEFAULT_SEPARATOR_BETWEEN_MINUTE_AND_SECOND;

	private String separator_Between_Second_And_Millisecond = DEFAULT_SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND;

	//The default block length
	public static final int DEFAULT_DAY_BLOCK_LENGTH = 3;
	public static final int DEFAULT_HOUR_BLOCK_LENGTH = 2;
	public static final int DEFAULT_MINUTE_BLOCK_LENGTH = 2;
	public static final int DEFAULT_SECOND_BLOCK_LENGTH = 2;
	public static final int DEFAULT_MILLISECOND_BLOCK_LENGTH = 3;

	private int day_Block_Length = DEFAULT_DAY_BLOCK_LENGTH;
	private int hour_Block_Length = DEFAULT_HOUR_BLOCK_LENGTH;
	private int minute_Block_Length = DEFAULT_MINUTE_BLOCK_LENGTH;
	private int second_Block_Length = DEFAULT_SECOND_BLOCK_LENGTH;
	private int millisecond_Block_Length = DEFAULT_MILLISECOND_BLOCK_LENGTH;

	/**
	 * The current working mode of this TimeFormat Object.
	 */
	private int currentMode;

	/**
	 * The boolean, if the first block must stay within its limit.
	 */
	private boolean theFirstBlockMustBeValid = false;

	/**
	 * This flag is static and not final. The one-argument constructor reads it, so validation is
	 * on by default there, while the false initializer of the instance field is always overwritten
	 * by a constructor.
	 */
	private static boolean DEFAULT_FIRST_BLOCK_VALIDATION = true;

	/**
	 * The boolean, if before every block length the size of the block length,
	 * a beginning zero have to be added (if it is possible).
	 */
	private boolean addedBeginningZero = false;

	public TimeFormat(int format)
	{
		this(format, DEFAULT_FIRST_BLOCK_VALIDATION);
	}

	public TimeFormat(int format, boolean theFirstBlockMustBeValid)
	{
		// The mode is not checked here. An unknown mode makes toString return null and
		// getTimeFormat return "Invalid mode: " plus the number.
		this.currentMode = format;
		this.theFirstBlockMustBeValid = theFirstBlockMustBeValid;
	}

	/**
	 * It sets whether every block should have the beginning zeros.
	 * If it is set and an actual value has less digits, than the block length than
	 * the before the actual value, the needed count of zeros were added.
	 * @param add the boolean, whether every block must have the beginning zeros
	 */
	public void setBeginningZeros(boolean add)
	{
		// Only the leading block in toString reads this flag; all later blocks are always padded
		// or cut by getBlock.
		addedBeginningZero = add;
	}
	/**
	 * It gives back whether every block must have the beginning zeros.
	 * @see #setBeginningZeros(boolean add)
	 * @return the boolean
	 */
	public boolean beginningZeros()
	{
		return addedBeginningZero;
	}

	/**
	 * Mode numbers do not follow unit size, so size is compared by position in timeFormatOrder.
	 * The result is whichever of the two comes first there, the known one if only one is a mode,
	 * and 0 if neither is. For example, MINUTE_SECOND and HOUR give HOUR, and DAY beats DAY_HOUR
	 * because the shorter mode is listed first.
	 */
	public static int getBiggerTimeFormatMode(int mode1, int mode2)
	{
		for(int i = 0; i < TimeFormat.timeFormatOrder.length; i++)
		{
			if(mode1 == TimeFormat.timeFormatOrder[i] || mode2 == TimeFormat.timeFormatOrder[i])
				return TimeFormat.timeFormatOrder[i];
		}
		return 0;
	}

	/**
	 * Sets the length in digits for the given block. If it is less or equals to 0, then not set.
	 * @param block the block to sets the block length
	 * @param length the block length
	 */
	public void setLength(int block, int length)
	{
		// Only the five single-unit ids (MILLISECOND to DAY) select a block. Combined modes, other
		// ids and any length of 0 or less are ignored.
		if(length <= 0)
			return;
		switch(block)
		{
		case MILLISECOND:
			millisecond_Block_Length = length;
			break;
		case SECOND:
			second_Block_Length = length;
			break;
		case MINUTE:
			minute_Block_Length = length;
			break;
		case HOUR:
			hour_Block_Length = length;
			break;
		case DAY:
			day_Block_Length = length;
			break;
		default:
			break;
		}
	}

	/**
	 * The method gets the separator string for the given id. If it is not a separator id, it gives back null.
	 * @param id the id for the separator
	 * @return the separator string or null
	 */
	public String getSeparator(int id)
	{
		// Unknown ids return null.
		String value = null;
		switch(id)
		{
		case SEPARATOR_ID_BETWEEN_DAY_AND_HOUR:
			value = separator_Between_Day_And_Hour;
			break;
		case SEPARATOR_ID_BETWEEN_HOUR_AND_MINUTE:
			value = separator_Between_Hour_And_Minute;
			break;
		case SEPARATOR_ID_BETWEEN_MINUTE_AND_SECOND:
			value = separator_Between_Minute_And_Second;
			break;
		case SEPARATOR_ID_BETWEEN_SECOND_AND_MILLISECOND:
			value = separator_Between_Second_And_Millisecond;
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Sets the separator string for the given id. If it is not a separator id, it doesn't do anything.
	 * Setting a separator String is just working, if the length of the separator string is 1.
	 * @param id the id for the separator
	 * @param sep the separator string
	 */
	public void setSeparator(int id, String sep)
	{
		// Only a one-character separator is stored. An empty or longer string, or an unknown id,
		// leaves everything as it was, and a null sep throws NullPointerException here.
		if(sep.length() == 1)
			switch(id)
			{
			case SEPARATOR_ID_BETWEEN_DAY_AND_HOUR:
				separator_Between_Day_And_Hour = sep;
				break;
			case SEPARATOR_ID_BETWEEN_HOUR_AND_MINUTE:
				separator_Between_Hour_And_Minute = sep;
				break;
			case SEPARATOR_ID_BETWEEN_MINUTE_AND_SECOND:
				separator_Between_Minute_And_Second = sep;
				break;
			case SEPARATOR_ID_BETWEEN_SECOND_AND_MILLISECOND:
				separator_Between_Second_And_Millisecond = sep;
				break;
			default:
				break;
			}
	}

	/**
	 * The time value (in ms) to convert.
	 * The method will return a string value  based on the time value and current TimeFormat mode.
	 * <br />If the first block must be validating, it is checked against its limit
	 * (if the first does not have to be validating, it is going to be ignored).
	 * @see #toString(long time, int mode, boolean theFirstBlockMustBeValid)
	 * @param time the time value to convert
	 * @return the string time value
	 * @throws InvalidTimeException
	 */
	public String toString(long time) throws InvalidTimeException
	{
		return toString(time, currentMode, theFirstBlockMustBeValid);
	}

	/**
	 * The time value (in ms) to convert.
	 * The method will return a string value  based on the time value and the given TimeFormat mode.
	 * <br />If the first block must be validating, it is checked against its limit
	 * (if the first does not have to be validating, it is going to be ignored).
	 * @see #toString(long time, int mode, boolean theFirstBlockMustBeValid)
	 * @param time the time value to convert
	 * @param mode the TimeFormat mode 
	 * @return the string time value
	 * @throws InvalidTimeException
	 */
	public String toString(long time, int mode) throws InvalidTimeException
	{
		return toString(time, mode, theFirstBlockMustBeValid);
	}

	/**
	 * The time value (in ms) to convert.
	 * The method will return a string value  based on the time value and the given TimeFormat mode.
	 * <br />If the first block must be validating, it is checked whether the minute or second is greater than 59
	 * or the hour is greater than 23 (if the first does not have to be validating, it is going to be ignored).
	 * @param time the time value to convert
	 * @param mode the TimeFormat mode 
	 * @param theFirstBlockMustBeValid the parameter to set, if the first block have to be next to the block begin points
	 * @return the string time value
	 * @throws InvalidTimeException
	 */
	public String toString(long time, int mode, boolean theFirstBlockMustBeValid) throws InvalidTimeException
	{
		// Zero is accepted. Negative times are rejected before the stored mode or flag is changed.
		if(time < 0)
		{
			throw new InvalidTimeException("Invalid time value: " + time);
		}

		// The mode and validation flag passed here are stored, so later calls to toString(long),
		// toString(long, int) and getTimeFormat() use them too. Storing them before the switch
		// also makes the exception messages name the requested mode.
		currentMode = mode;
		this.theFirstBlockMustBeValid = theFirstBlockMustBeValid;

		String text = null;
		long min,sec,ms,h,d;
		switch(currentMode)
		{
		case MINUTE_SECOND:
			min = time / MINUTE_VALUE;
			// Each lower block is the remainder left after the higher ones, so it stays in range.
			// 99,126,043 ms gives 1652 min and 6 s, and the 43 ms are dropped in this mode.
			sec = (time - min * MINUTE_VALUE) / SECOND_VALUE;
			// The check runs before any text is built, so a failing value yields the exception and
			// no string.
			if(theFirstBlockMustBeValid && min > 59)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid"
						+ "(It is set by parameter) but the minute(" + min + ") is greater than 59.");
			}
			// Only the leading block depends on addedBeginningZero; the later blocks always go
			// through getBlock. With beginning zeros on and validation off, a large leading block
			// is cut to its length: 99,126,043 ms gives "16:06" rather than "1652:06".
			text = (addedBeginningZero ? 
					getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH) : Long.toString(min)) + separator_Between_Minute_And_Second + getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH);
			break;
		case HOUR_MINUTE:
			h = time / HOUR_VALUE;
			min = (time - h * HOUR_VALUE) / MINUTE_VALUE;
			if(theFirstBlockMustBeValid && h > 23)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid(It is set by parameter) but the hour(" + h + ") is greater than 23.");
			}
			text = (addedBeginningZero ? 
					getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) : Long.toString(h)) + separator_Between_Hour_And_Minute + getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH);
			break;
		case HOUR_MINUTE_SECOND:
			h = time / HOUR_VALUE;
			min = (time - h * HOUR_VALUE) / MINUTE_VALUE;
			sec = (time - h * HOUR_VALUE - min * MINUTE_VALUE) / SECOND_VALUE;

			if(theFirstBlockMustBeValid && h > 23)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid(It is set by parameter) but the hour(" + h + ") is greater than 23.");
			}
			text = (addedBeginningZero ? 
					getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) : Long.toString(h)) + separator_Between_Hour_And_Minute 
				+ getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH) + separator_Between_Minute_And_Second + getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH);
			break;
		// The DAY modes have no first-block check, so the day count has no upper limit and is
		// never rejected.
		case DAY_HOUR:
			d = time / DAY_VALUE;
			h = (time - d * DAY_VALUE) / HOUR_VALUE;

			// Days have no default width, so only day_Block_Length (3 by default) sets the padding: 2
			// days print as "002", and longer day counts are kept whole.
			text = (addedBeginningZero ? 
					getLeadingBlock(d, day_Block_Length) : Long.toString(d)) + separator_Between_Day_And_Hour + getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH);
			break;
		case DAY_HOUR_MINUTE:
			d = time / DAY_VALUE;
			h = (time - d * DAY_VALUE) / HOUR_VALUE;
			min = (time - d * DAY_VALUE - h * HOUR_VALUE) / MINUTE_VALUE;

			text = (addedBeginningZero ? 
					getLeadingBlock(d, day_Block_Length) : Long.toString(d)) + separator_Between_Day_And_Hour + getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) 
				+ separator_Between_Hour_And_Minute + getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH);
			break;
		case DAY_HOUR_MINUTE_SECOND:
			d = time / DAY_VALUE;
			h = (time - d * DAY_VALUE) / HOUR_VALUE;
			min = (time - d * DAY_VALUE - h * HOUR_VALUE) / MINUTE_VALUE;
			sec = (time - d * DAY_VALUE - h * HOUR_VALUE - min * MINUTE_VALUE) / SECOND_VALUE;

			text = (addedBeginningZero ? 
					getLeadingBlock(d, day_Block_Length) : Long.toString(d)) + separator_Between_Day_And_Hour 
				+ getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) + separator_Between_Hour_And_Minute + getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH) 
				+ separator_Between_Minute_And_Second + getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH);
			break;
		case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
			d = time / DAY_VALUE;
			h = (time - d * DAY_VALUE) / HOUR_VALUE;
			min = (time - d * DAY_VALUE - h * HOUR_VALUE) / MINUTE_VALUE;
			sec = (time - d * DAY_VALUE - h * HOUR_VALUE - min * MINUTE_VALUE) / SECOND_VALUE;
			// Every unit is a whole number of seconds, so the milliseconds are time modulo 1000,
			// independent of the other blocks.
			ms = (time - (time / SECOND_VALUE) * SECOND_VALUE);
			text = (addedBeginningZero ? 
					getLeadingBlock(d, day_Block_Length) : Long.toString(d)) + separator_Between_Day_And_Hour + getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) 
				+ separator_Between_Hour_And_Minute + getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH) + separator_Between_Minute_And_Second 
				+ getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH) + separator_Between_Second_And_Millisecond + getBlock(ms, millisecond_Block_Length, DEFAULT_MILLISECOND_BLOCK_LENGTH);
			break;
		case HOUR_MINUTE_SECOND_MILLISECOND:
			h = time / HOUR_VALUE;
			min = (time - h * HOUR_VALUE) / MINUTE_VALUE;
			sec = (time - h * HOUR_VALUE - min * MINUTE_VALUE) / SECOND_VALUE;
			ms = (time - (time / SECOND_VALUE) * SECOND_VALUE);

			if(theFirstBlockMustBeValid && h > 23)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid(It is set by parameter) but the hour(" + h + ") is greater than 23.");
			}
			text = (addedBeginningZero ? 
					getBlock(h, hour_Block_Length, DEFAULT_HOUR_BLOCK_LENGTH) : Long.toString(h)) + separator_Between_Hour_And_Minute 
				+ getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH) + separator_Between_Minute_And_Second + getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH) 
				+ separator_Between_Second_And_Millisecond + getBlock(ms, millisecond_Block_Length, DEFAULT_MILLISECOND_BLOCK_LENGTH);
			break;
		case MINUTE_SECOND_MILLISECOND:
			min = time / MINUTE_VALUE;
			sec = (time - min * MINUTE_VALUE) / SECOND_VALUE;
			ms = (time - (time / SECOND_VALUE) * SECOND_VALUE);

			if(theFirstBlockMustBeValid && min > 59)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid(It is set by parameter) but the minute(" + min + ") is greater than 59.");
			}
			text = (addedBeginningZero ? 
					getBlock(min, minute_Block_Length, DEFAULT_MINUTE_BLOCK_LENGTH): Long.toString(min)) + separator_Between_Minute_And_Second
			+ getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH) + separator_Between_Second_And_Millisecond + getBlock(ms, millisecond_Block_Length, DEFAULT_MILLISECOND_BLOCK_LENGTH);
			break;
		case SECOND_MILLISECOND:
			sec = time / SECOND_VALUE;
			ms = (time - (time / SECOND_VALUE) * SECOND_VALUE);

			if(theFirstBlockMustBeValid && sec > 59)
			{
				throw new InvalidTimeException("Invalid time(" + time + ") for " + getTimeFormat() + " time format, because \n the first block has to be valid(It is set by parameter) but the second(" + sec + ") is greater than 59.");
			}
			text = (addedBeginningZero ? 
					getBlock(sec, second_Block_Length, DEFAULT_SECOND_BLOCK_LENGTH) : Long.toString(sec)) + separator_Between_Second_And_Millisecond 
					+ getBlock(ms,  millisecond_Block_Length, DEFAULT_MILLISECOND_BLOCK_LENGTH);
			break;
		// Single-unit modes show the whole time in one unit, rounded down, and never validate it.
		// For example, 90,061,000 ms in HOUR mode gives "25".
		case MILLISECOND:
			try
			{
				text = addedBeginningZero ? 
						getLeadingBlock(time, millisecond_Block_Length) : Long.toString(time);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			break;
		case SECOND:
			try
			{
				text = addedBeginningZero ? 
						getLeadingBlock(time / SECOND_VALUE, second_Block_Length) : Long.toString(time / SECOND_VALUE);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			break;
		case MINUTE:
			try
			{
				text = addedBeginningZero ? 
						getLeadingBlock(time / MINUTE_VALUE, minute_Block_Length) : Long.toString(time / MINUTE_VALUE);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			break;
		case HOUR:
			try
			{
				text = addedBeginningZero ? 
						getLeadingBlock(time / HOUR_VALUE, hour_Block_Length) : Long.toString(time / HOUR_VALUE);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			break;
		case DAY:
			try
			{
				text = addedBeginningZero ? 
						getLeadingBlock(time / DAY_VALUE, day_Block_Length) : Long.toString(time / DAY_VALUE);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			break;

		}
		// An unknown mode matches no case and returns null.
		return text;
	}

	/**
	 * Converts the value to a string of the given length: missing digits are filled
	 * with leading zeros, surplus digits are cut from the end.
	 * @param value the value of the block
	 * @param length the block length
	 * @param defaultLegnth
	 *            the default length, or -1 if there is none
	 * @return the block string
	 */
	private static String getBlock(long value, int length, int defaultLegnth)
	{
		// Pads to defaultLegnth first, then pads or cuts to length. Cutting drops digits from the
		// right, so the leading digits are kept. For example, value 43 with length 2 and default 3
		// becomes "043", then "04", and value 1652 with length 2 and default 2 becomes "16". A
		// default of -1 skips the first step.
		String value1 = Long.toString(value);
		// Padding to the default before cutting keeps a millisecond value as a fraction of a
		// second. Without it, 43 ms at length 2 would print as "43" instead of "04".
		if(defaultLegnth != -1 && value1.length() < defaultLegnth)
		{
			for(int i = value1.length(); i < defaultLegnth; i++)
			{
				value1 = "0" + value1;
			}
		}

		if(value1.length() < length)
		{
			for(int i = value1.length(); i < length; i++)
			{
				value1 = "0" + value1;
			}
		}
		else if(value1.length() > length)
		{
			// setLength rejects values of 0 or less and the defaults are positive, so length is at
			// least 1 here and the result is never empty.
			while(value1.length() != 0 && value1.length() > length)
			{
				value1 = value1.substring(0, value1.length() - 1);
			}
		}

		return value1;
	}

	/**
	 * Pads the value with leading zeros to the given length, but never cuts its digits.
	 */
	private static String getLeadingBlock(long value, int length)
	{
		return getBlock(value, Math.max(length, Long.toString(value).length()), -1);
	}

	/**
	 *
	 * @param time 
	 * 			   in millisecond
	 */
	public static int getPreferredFormat(long time)
	{
		// Negative times return -1, which is no mode.
		if(time<0)
			return -1;

		long d = time / DAY_VALUE;
		long h = (time - d * DAY_VALUE) / HOUR_VALUE;
		long min = (time - d * DAY_VALUE - h * HOUR_VALUE) / MINUTE_VALUE;
		long sec = (time - d * DAY_VALUE - h * HOUR_VALUE - min * MINUTE_VALUE) / SECOND_VALUE;
		long ms = (time - (time / SECOND_VALUE) * SECOND_VALUE);

		// The result starts at the largest nonzero unit, but never below minutes, and runs down to
		// the smallest nonzero unit. It is never shorter than MINUTE, HOUR_MINUTE or DAY_HOUR. For
		// example, 3,723,000 ms (1 h 2 min 3 s) gives HOUR_MINUTE_SECOND, 0 gives MINUTE and 500
		// gives MINUTE_SECOND_MILLISECOND. Since d == 0 keeps h at most 23 and h == 0 keeps min at
		// most 59, the chosen mode always passes the first-block check in toString.
		if(d == 0)
		{
			if(h == 0)
			{
				if(ms == 0)
				{
					if(sec == 0)
					{
						return MINUTE;
					}
					else
					{
						return MINUTE_SECOND; 
					}
				}
				else
				{
					return MINUTE_SECOND_MILLISECOND;
				}
			}
			else
			{
				if(ms == 0)
				{
					if(sec == 0)
					{
						return HOUR_MINUTE;
					}
					else
					{
						return HOUR_MINUTE_SECOND; 
					}
				}
				else
				{
					return HOUR_MINUTE_SECOND_MILLISECOND;
				}
			}
		}
		else
		{
			if(ms == 0)
			{
				if(sec == 0)
				{
					if(min == 0)
					{
						return DAY_HOUR;
					}
					else
					{
						return DAY_HOUR_MINUTE;
					}
				}
				else
				{
					return DAY_HOUR_MINUTE_SECOND;
				}
			}
			else
			{
				return DAY_HOUR_MINUTE_SECOND_MILLISECOND;
			}
		}
	}

	public String getTimeFormat(int mode)
	{
		// Labels use the current separators, so with the defaults DAY_HOUR_MINUTE gives
		// "day-hour:min". An unknown mode gives "Invalid mode: " plus the number.
		String text = "Invalid mode: " + mode;
		switch(mode)
		{
		case MINUTE_SECOND:
			text = "min" + separator_Between_Minute_And_Second + "sec";
			break;
		case HOUR_MINUTE:
			text = "hour" + separator_Between_Hour_And_Minute + "min";
			break;
		case HOUR_MINUTE_SECOND:
			text = "hour" + separator_Between_Hour_And_Minute + "min" + separator_Between_Minute_And_Second + "sec";
			break;
		case DAY_HOUR:
			text = "day" + separator_Between_Day_And_Hour + "hour";
			break;
		case DAY_HOUR_MINUTE:
			text = "day" + separator_Between_Day_And_Hour + "hour" + separator_Between_Hour_And_Minute + "min";
			break;
		case DAY_HOUR_MINUTE_SECOND:
			text = "day" + separator_Between_Day_And_Hour + "hour" + separator_Between_Hour_And_Minute + "min" 
					+ separator_Between_Minute_And_Second + "sec";
			break;
		case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
			text  = "day" + separator_Between_Day_And_Hour + "hour" + separator_Between_Hour_And_Minute + "min" 
					+ separator_Between_Minute_And_Second + "sec" + separator_Between_Second_And_Millisecond + "ms";
			break;
		case HOUR_MINUTE_SECOND_MILLISECOND:
			text = "hour" + separator_Between_Hour_And_Minute + "min" + separator_Between_Minute_And_Second + "sec" 
				+ separator_Between_Second_And_Millisecond + "ms";
			break;
		case MINUTE_SECOND_MILLISECOND:
			text = "min" + separator_Between_Minute_And_Second + "sec" + separator_Between_Second_And_Millisecond + "ms";
			break;
		case SECOND_MILLISECOND:
			text = "sec" + separator_Between_Second_And_Millisecond + "ms";
			break;
		case MILLISECOND:
			text = "ms";
			break;
		case SECOND:
			text = "sec";
			break;
		case MINUTE:
			text = "min";
			break;
		case HOUR:
			text = "hour";
			break;
		case DAY:
			text = "day";
			break;
		}

		return text;
	}	

	public String getTimeString(int mode)
	{
		// This works like getTimeFormat(int), but each label is looked up in the bundle under the
		// keys "day", "hour", "min", "sec" and "ms". An unknown mode returns the unlocalized
		// "Invalid mode: " text.
		String text = "Invalid mode: " + mode;
		switch(mode)
		{
		case MINUTE_SECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") + separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec");
			break;
		case HOUR_MINUTE:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min");
			break;
		case HOUR_MINUTE_SECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") + separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec");
			break;
		case DAY_HOUR:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("day") + separator_Between_Day_And_Hour + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour");
			break;
		case DAY_HOUR_MINUTE:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("day") + separator_Between_Day_And_Hour + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min");
			break;
		case DAY_HOUR_MINUTE_SECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("day") + separator_Between_Day_And_Hour + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") 
				+ separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec");
			break;
		case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("day") + separator_Between_Day_And_Hour + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") 
				+ separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec") + separator_Between_Second_And_Millisecond + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ms");
			break;
		case HOUR_MINUTE_SECOND_MILLISECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour") + separator_Between_Hour_And_Minute + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") + separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec") 
				+ separator_Between_Second_And_Millisecond + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ms");
			break;
		case MINUTE_SECOND_MILLISECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min") + separator_Between_Minute_And_Second + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec") + separator_Between_Second_And_Millisecond + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ms");
			break;
		case SECOND_MILLISECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec") + separator_Between_Second_And_Millisecond + KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ms");
			break;
		case MILLISECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ms");
			break;
		case SECOND:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("sec");
			break;
		case MINUTE:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("min");
			break;
		case HOUR:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("hour");
			break;
		case DAY:
			text = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("day");
			break;
		}
		return text;
	}

	/**
	 * Reads the stored mode, which every toString(long, int, boolean) call overwrites.
	 */
	public String getTimeFormat()
	{
		return getTimeFormat(currentMode);
	}


	public void setMode(int mode)
	{
		this.currentMode = mode;
	}

	public int getCMode()
	{
		return currentMode;
	}

	public long getCutTime(long time)
	{
		long ret = time;
		// Wraps time into the range of the mode's leading block, so the result passes the
		// first-block check in toString. Each test (X - 1) < time means time >= X, so smaller
		// times, including negative ones, come back unchanged. For example, 90,000,000 ms (25 h)
		// in HOUR_MINUTE gives 3,600,000 (1 h). The stored mode is used and not changed.
		switch(currentMode)
		{

		case MINUTE_SECOND:
		case MINUTE_SECOND_MILLISECOND:
		case MINUTE:
			/*
			 * A hour is 60 minute. So, if time is bigger than 59 minute, take the modulo the size of a hour.
			 */
			if((MINUTE_VALUE * 60 - 1) < time)
				ret = time % (HOUR_VALUE);
			break;
		case HOUR_MINUTE:
		case HOUR_MINUTE_SECOND:
		case HOUR_MINUTE_SECOND_MILLISECOND:
		case HOUR:
			/*
			 * A day is 24 hours. So, if time is bigger than 23 hour, take the modulo the size of a day.
			 */
			if((HOUR_VALUE * 24 - 1) < time)
				ret = time % (DAY_VALUE);
			break;
		// DAY_VALUE is a long, so DAY_VALUE * 365 (31,536,000,000) does not overflow int.
		case DAY_HOUR:
		case DAY_HOUR_MINUTE:
		case DAY_HOUR_MINUTE_SECOND:
		case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
		case DAY:
			/*
			 * A year is 365 days. So, if time is bigger than 364 days, take the modulo the size of a year.
			 */
			if((DAY_VALUE * 365 - 1) < time)
				ret = time % (DAY_VALUE * 365);
			break;
		// Second modes wrap at one minute: 61,500 ms gives 1,500.
		case SECOND_MILLISECOND:
		case SECOND:
			if((SECOND_VALUE * 60 - 1) < time)
				ret = time % (SECOND_VALUE * 60);
			break;
		}

		// MILLISECOND and unknown modes match no case and return time unchanged.
		return ret;
	} 	

	public static void main(String[] args)
	{
		try
		{
			// With validation off, 99,126,043 ms is 1652 min, 6 s and 43 ms. The millisecond block
			// at length 2 becomes "043", cut to "04", so this prints " 1652:06.04".
			TimeFormat format = new TimeFormat(TimeFormat.MINUTE_SECOND_MILLISECOND, false);
			format.setLength(TimeFormat.MILLISECOND, 2);
			System.out.println(" " + format.toString(99126043));
		}
		catch (InvalidTimeException e)
		{
			e.printStackTrace();
		}
	}

}
