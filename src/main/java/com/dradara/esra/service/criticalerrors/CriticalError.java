/*
 * Holds one critical error record: sequence and failure numbers kept as decimal strings, a raw
 * data array and a reporter service ID. For example, setSequenceNumber(3) stores "3".
 */
package com.dradara.esra.service.criticalerrors;

public class CriticalError {

	private String sequenceNumber;
	private String failureNumber;
	/**
	 * Stored as passed, so the caller's array is shared rather than copied.
	 */
	private short data[];
	private String serviceID;
	
	public String getFailureNumber() {
		return failureNumber;
	}
	public void setFailureNumber(int failureNumber) {
		this.failureNumber = ""+failureNumber;
	}
	public short[] getData() {
		return data;
	}
	public void setData(short[] data) {
		this.data = data;
	}
	public String getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = ""+sequenceNumber;
	}
	public void setService(String reporterServiceID) {
		this.serviceID=reporterServiceID;
		
	}
	public String getReporterServiceID() {
		return serviceID;
	}
	
}
