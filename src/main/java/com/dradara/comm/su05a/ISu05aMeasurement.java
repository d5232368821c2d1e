/*
 * Listener contract through which a device delivers measured values and communication errors.
 */
package com.dradara.comm.su05a;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.service.Su05aMeasuredValue;

public interface ISu05aMeasurement {
	public void incomingMeasuredData(Su05aMeasuredValue value);
	/**
	 * Errors pass through the same queue as measured values, so both arrive in queued order.
	 */
	public void incomingMeasuredException(CommunicationException ce);
}
