package com.dradara.esra.service.rwmemory;

/**
 * Ancestor interface for every panel which need to show progress during a service operation 
 * implemented in {@link RWMemoryBaseService#readMemory} and {@link RWMemoryBaseService#writeMemory}
 * 
 *
 */
public interface IProgressPanel
{	/**
	 * Sets the progress bar maximum value to the specified maximum.
	 * @param newValue The new maximum. 
	 */
	public void setProgressMax(int newValue);
	/**
	 * Sets the progress bar minimum value to the specified minimum.
	 * @param newValue The new minimum. 
	 */
	public void setProgressMin(int newValue);
	/**
	 * Sets the progress bar value to the specified value. 
	 * @param newValue The new value.
	 */
	public void setProgress(int newValue);
}
