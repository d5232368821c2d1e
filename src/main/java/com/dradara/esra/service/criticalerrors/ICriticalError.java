/*
 * Listener callbacks for reading and clearing critical errors: start and stop signals plus
 * per-node results, errors and clear notifications, as broadcast by CriticalErrorTransmitter.
 */
package com.dradara.esra.service.criticalerrors;

public interface ICriticalError {
	
	void setCriticalError(int node, CriticalErrorContainer errorContainer);
	
	void setError(int node, String board, Exception ex);

	void notifyClearSuccefully(int node, String string);

	void startChecking(int node, boolean erasePhaseAvailable);

	void clearNodeStart(int node);

	void startRead();

	void stopRead();

	void startClear();

	void stopClear();

}
