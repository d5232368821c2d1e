/*
 * Reads the critical errors of one node over a connection and returns them in a container.
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;

public interface ICriticalErrorReader {

	CriticalErrorContainer read(AbstractTCHConnection connection, int node) throws CommunicationException, CriticalErrorException;
	
}
