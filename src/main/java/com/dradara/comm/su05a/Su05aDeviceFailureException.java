package com.dradara.comm.su05a;

import com.dradara.esra.comm.exception.CommunicationException;

/**
 * This class is thrown in every case where the Su05a device connecting 
 * or setting up the connection to the SU05A device have a problem.
 */
public class Su05aDeviceFailureException extends CommunicationException
{
	public Su05aDeviceFailureException() {
		super();
	}
  
	/**
	 * create() throws this with the native driver's message when driver initialisation fails.
	 */
	public Su05aDeviceFailureException(String msg) {
		super(msg);
	}
}
