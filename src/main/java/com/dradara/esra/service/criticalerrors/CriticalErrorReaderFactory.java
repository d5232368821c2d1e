/*
 * Picks the reader for a node's critical errors; it returns a new CriticalErrorInterface4Reader on
 * each call regardless of the given connection and node.
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.criticalerrors.if_id4.CriticalErrorInterface4Reader;

public class CriticalErrorReaderFactory {

	public static ICriticalErrorReader createCEReader(AbstractTCHConnection connection, int node) throws CommunicationException {
		ICriticalErrorReader reader;

		reader =  new CriticalErrorInterface4Reader();
		return reader;
	}

}
