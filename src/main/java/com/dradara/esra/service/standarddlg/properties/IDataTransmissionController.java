/*
 * Receives the datalog service's reading progress: restarted, finished or failed.
 */
package com.dradara.esra.service.standarddlg.properties;

public interface IDataTransmissionController {
	
	public void readingRestarted();
	public void readingFinished();
	public void readingFailed();

}
