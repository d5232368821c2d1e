package com.dradara.esra.winst.data.transfer;

/**
 * This interface should be implemented by all classes which store data records
 */

public interface IDataRecordingState 
{
	/**
	 * This method will be called on the start of the recording.
	 */
	public void start();
	
	/**
	 * This method will be called to stop the recording.
	 */
	public void stop();
	
	/**
	 * This method should write all stored data into the given OutputStream.
	 * 
	 * @param os OutputStream to which the data recordings should be written to.
	 */
	public void writeRecordsTo(DataRecordingOutputStream os);
}
