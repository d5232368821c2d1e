/*
 * Holds the recording input stream for subclasses, which must implement finish.
 */
package com.dradara.esra.winst.data.transfer;

public abstract class FileConverter {
	
	protected DataRecordingInputStream input = null;
	
	public FileConverter(DataRecordingInputStream input) {
		this.input = input;
	}
	
	public abstract void finish();
}
