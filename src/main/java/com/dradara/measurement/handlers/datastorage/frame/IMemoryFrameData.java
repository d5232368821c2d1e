/*
 * Declares an int-indexed frame buffer with a size and a capacity.
 */
package com.dradara.measurement.handlers.datastorage.frame;

public interface IMemoryFrameData {

	public void write(byte[] frame);
	public byte[] read(int index);
	public int size();
	public int getCapacity();
}
