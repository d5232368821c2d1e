package com.dradara.util.io;

/**
 * Reports the total number of steps the process will take.
 */
public interface IMonitoredProcess
{
	/**
	 * Get the final lenght of the monitored process
	 * @return the length of the monitored process
	 */
	public int getProcessLength();
}
