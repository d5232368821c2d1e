/*
 * Stores boolean channel values as eight-byte records holding the long 1 or 0, and turns such
 * records back into BooleanData. Its overridden methods supply the per-value parsing, reading,
 * writing and comparison for the buffered channel file it extends.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class BooleanChannelDataFile extends BufferedChannelDataFile {
	
	/**
	 * Both records are eight bytes long, the same size readDataAt consumes with a single readLong.
	 */
	private static final byte[] TRUE_BYTES = NumberUtils.getBytes(1L, 8, true);
	private static final byte[] FALSE_BYTES = NumberUtils.getBytes(0L, 8, true);

	public BooleanChannelDataFile() throws IOException {}
	
	public BooleanChannelDataFile(File fileObject, RandomAccessFile file) throws IOException {
		super(fileObject, file);
	}

	@Override
	protected Data parseData(long ts, byte[] data, int startPos) {
		// Only the last of the record's eight bytes is tested, so a record counts as true when
		// that byte is nonzero.
		return new BooleanData((data[startPos + 7] & 0xFF) != 0, ts);
	}

	@Override
	protected Data readDataAt(RandomAccessFile file, long time) throws IOException {
		// Any nonzero long, not just 1, reads back as true.
		final long value = file.readLong();		
		if (value != 0)
			return new BooleanData(true, time);
		else
			return new BooleanData(false, time);
	}

	@Override
	protected void serializeData(OutputStream out, Data data) throws IOException, IllegalArgumentException {
		if (data instanceof BooleanData) {
			boolean value = ((BooleanData) data).getBooleanValue();
			if (value) {
				out.write(TRUE_BYTES);
			} else {
				out.write(FALSE_BYTES);
			}
			return;
		}
		// Any other Data type is rejected and nothing is written.
		throw new IllegalArgumentException("Only BooleanData objects are supported.");
	}


	@Override
	protected int compareData(Data data1, Data data2)
            throws IllegalArgumentException {
		if (data1 instanceof BooleanData && data2 instanceof BooleanData) {
			// Returns 0 for equal values and 1 otherwise, never a negative number, so the result
			// shows only whether two values differ, not an order.
			if (((BooleanData) data1).getBooleanValue() == ((BooleanData) data2).getBooleanValue()) {
				return 0;
			} else {
				return 1;
			}
		}
		throw new IllegalArgumentException("Only the comparision of "
				+ "BooleanData objects are supported. Current parameter "
				+ "types were: " + data1.getClass() + ", " + data2.getClass());
	}
}
