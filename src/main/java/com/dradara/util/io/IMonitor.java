package com.dradara.util.io;

/**
 * Receives progress as steps. setStepCount sets the total, and step reports increments toward it.
 */
public interface IMonitor
{

	/**
	 * This method is called when the wrapped input or output stream is ready
	 * to read next block from the source or write next block to the destination.
	 * Some processes, e.g.: compression methods can read or write more
	 * index at a time than one.
	 * @param step number of steps done since the last call
	 */
	public void step(int step);

	/**
	 * Set the final length of the streams or any process, and reset the current
	 * index
	 * @param length the final length
	 */
	public void setStepCount(int length);
}
