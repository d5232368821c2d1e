/*
 * Holds the outcome of opening a data log file: the measurement container, a RETURN_VALUES code
 * and an error message. Each is set and read through plain accessors that do no checking.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.measurement.property.MeasurementContainer;

public class OpenDataLogFileResult {

	public enum RETURN_VALUES {
		NOTHING_TO_UPDATE, UPDATED, UPDATE_CANCELED, UPDATE_NOT_POSSIBLE, UPDATE_NOT_ALLOWED, UPDATE_NOT_NEEDED, PROJECT_MISTMATCH;
	};

	private MeasurementContainer mc;
	private RETURN_VALUES returnValue;
	/**
	 * All three fields stay null until their setter is called.
	 */
	private String errorMessage;

	public MeasurementContainer getMc() {
		return mc;
	}

	public void setMc(MeasurementContainer mc) {
		this.mc = mc;
	}

	public RETURN_VALUES getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(RETURN_VALUES result) {
		this.returnValue = result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
