/*
 * Carries the parameter index reported with a range error. The no-argument constructor leaves it
 * at 0.
 */
package com.dradara.esra.service;

public class RealTimeClockRangeException extends Exception {

	private short paramindex;

	public RealTimeClockRangeException() {
	}

	public RealTimeClockRangeException(String s, short paramindex) {
		super(s);
		this.paramindex = paramindex;
	}

	public short getParamIndex() {

		return this.paramindex;
	}

}
