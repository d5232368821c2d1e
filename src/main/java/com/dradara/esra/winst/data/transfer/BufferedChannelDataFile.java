package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class BufferedChannelDataFile extends ChannelDataFile {

	/**
	 * The default buffer size to be used when reading a range.
	 */
	private int defaultBufferSize = 400;
	
	public BufferedChannelDataFile() throws IOException {}
	
	BufferedChannelDataFile(File fileObject, RandomAccessFile file) throws IOException {
		super(fileObject, file);
	}
	
	/**
	 * Returns the Data value for the given time, or null if it cannot be read.
	 * @param time The time where the Data value is sought.
	 * @return the value for the given time.
	 */ 
    public synchronized Data getDataAt(Date time) {
    	long timestamp = time.getTime();
    	
		// Reaching end of file is an expected "no value" case, so it returns null without logging.
		// Other I/O errors are printed and also give null.
		try {
			return this.readDataAtPos(this.readFile, this.findStartPos(this.readFile, timestamp));
		} catch(EOFException e) {
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Returns a list of Data values in the time period between two given times.
     * @param fromTime the start of the time interval
     * @param toTime the end of the time interval
     * @return a List object containing all the values in the given interval
     * @throws IllegalArgumentException if the fromTime parameter is after the toTime parameter.
     */
    public synchronized List readRange(Date fromTime, Date toTime) throws IllegalArgumentException{
    	return this.readRangeBuffered(fromTime, toTime, this.defaultBufferSize);
    }


	/**
	 * Returns a list of Data values in the time period between two given times.
	 * @param fromTime the start of the time interval
	 * @param toTime the end of the time interval
	 * @param bufferSize the buffer size
	 * @return a List object containing all the values in the given interval
	 * @throws IllegalArgumentException if the fromTime parameter is after the toTime parameter.
	 */
    public synchronized List readRangeBuffered(Date fromTime, Date toTime, long bufferSize) throws IllegalArgumentException {
    	long from = fromTime.getTime();
		long to = toTime.getTime();
		// Equal times are allowed and give a one-instant range.
		if (from > to) {
			throw new IllegalArgumentException("fromTime(="+from + ") > toTime(=" + to + ")");
		}
		try {
			return this.getDataList(from, to, bufferSize);
		} catch (EOFException e) {
			return new Vector();
		} catch (IOException e) {
			e.printStackTrace();
			return new Vector();
		}
    }
    
	/**
	 * Writes the Data value to the file.
	 * @param data the Data value to write
	 */
	@Override
	public synchronized void writeData(Data data) throws IOException, IllegalArgumentException {
		super.writeData(data);
	}

	/**
	 * Does nothing; buffering is not supported.
	 */ 
	public synchronized void flush() {
	}
	
    /**
     * Resets the file.
     * @throws IOException if a file system error occurs.
     */
    @Override
    public synchronized void reset() throws IOException {    	
    	super.reset();
    }

}
