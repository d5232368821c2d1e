/*
 * Timer that is armed by the first isElapsed call. A later call returns true once the period has
 * passed and disarms it, so the next call arms it again.
 */
package com.dradara.esra.winst.dlg.visualization;

public class PeriodTimer
{
	private long time = -1; 
	private long period;
	public PeriodTimer(long period)
	{
		this.period = period;
	}
	
	public boolean isElapsed()
	{
		if(time == -1)
		{
			time = System.currentTimeMillis() + period;
			return false;
		}
		else
		{
			if(System.currentTimeMillis() >= time)
			{
				time = -1;
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	public long getPeriod()
	{
		return period;
	}
}
