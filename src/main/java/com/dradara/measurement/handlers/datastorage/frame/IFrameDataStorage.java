/*
 * Declares storage for recorded raw frames: appending, reading by long index, counting, flushing,
 * closing and restoring.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import java.io.IOException;

public interface IFrameDataStorage {

	public void writeFrame(byte[] frame) throws IOException;
	public byte[] readFrame(long index) throws IOException;
	public long getFrameCount();
	public void flush() throws IOException;
	public void close();
	public void restore() throws IOException;
}
