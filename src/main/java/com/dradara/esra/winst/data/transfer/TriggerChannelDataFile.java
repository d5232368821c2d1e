package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.measurement.data.TimeData;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Specialized {@link BufferedChannelDataFile} providing methods to parse/serialize {@link com.dradara.measurement.data.TimeData} objects.
 */
public class TriggerChannelDataFile extends BufferedChannelDataFile {
	/**
	 * Creates the file data.
	 * 
	 * @throws IOException on I/O error.
	 */
	public TriggerChannelDataFile() throws IOException {
		super();
		
		// Each record holds only the 8-byte time stamp and no payload.
		dataSize = 0;
		recordSize = 8 + dataSize;
	}

	/**
	 * Creates appropriate data objects to the file.
	 * @param fileObject the file descriptor.
	 * @param initRaf the {@link java.io.RandomAccessFile} stream.
	 * @throws IOException on I/O error. 
	 */
	public TriggerChannelDataFile(File fileObject,
								  RandomAccessFile initRaf) throws IOException {
		super(fileObject, initRaf);
		
		dataSize = 0;
		recordSize = 8 + dataSize;
	}

	@Override
	protected int compareData(Data first, Data second) throws IllegalArgumentException {
		if (!(first instanceof TimeData) || !(second instanceof TimeData))
			throw new IllegalArgumentException("Only the comparision of TimeData objects are supported. Current parameter types were: "
					+ first.getClass() + ", " + second.getClass());
		
		// This returns only 0 or -1, never 1. It tests equality and gives no ordering.
		if (first.equals(second))
			return 0;
		else
			return -1;
	}

	@Override
	protected Data readDataAt(RandomAccessFile raf, long offset) {
		// The TimeData is built from the offset argument. Nothing is read from raf.
		return new TimeData(offset);
	}

	@Override
	protected Data parseData(long lastOffset, byte[] record, int offset) {
		// Only lastOffset is used. The record bytes and offset are ignored.
		return new TimeData(lastOffset);
	}

	@Override
	protected void serializeData(OutputStream os, Data data) 
		throws IOException, IllegalArgumentException {
		
		// This only checks the type. No bytes are written here.
		if (!(data instanceof TimeData))
			throw new IllegalArgumentException("Only TimeData object serialization is supported by TriggerChannelDataFile.");
		
		// Only the time stamp is stored in the file.
	}
	
}
