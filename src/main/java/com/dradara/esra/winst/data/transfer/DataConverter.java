package com.dradara.esra.winst.data.transfer;

/**
 * Converts data from one format to another
 */
public abstract class DataConverter
{
	private long baseTime = 0l;

	/**
	 * Computes the relative time based on the given absolute time
	 * Normally the first call of this function has to return 0 as relative time
	 */
	public final long relativeTime(long time)
	{
		// The first nonzero time becomes the base. For example, 5000 then 5200 returns 0 then 200.
		if (baseTime == 0)
			baseTime = time;
		return time - baseTime;
	}
}
