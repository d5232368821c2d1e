/*
 * Broadcasts critical error events. Each ICriticalError method forwards its arguments unchanged to
 * every element returned by the inherited elements(ICriticalError.class), in that order. Callers
 * reach it through the single instance returned by create().
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.util.Transmitter;

public class CriticalErrorTransmitter extends Transmitter implements ICriticalError {

	/**
	 * Created during class initialization, so every create() call returns this same object.
	 */
	private static CriticalErrorTransmitter instance = new CriticalErrorTransmitter();

	public static CriticalErrorTransmitter create() {
		return instance;
	}
	
	@Override
	public void setCriticalError(int node, CriticalErrorContainer errorContainer) {
		// If a listener throws, the loop stops and the remaining listeners are not notified of
		// this event.
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.setCriticalError(node, errorContainer);
		}
	}

	@Override
	public void setError(int node, String board, Exception ex) {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.setError(node, board, ex);
		}
	}

	@Override
	public void notifyClearSuccefully(int node, String board) {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.notifyClearSuccefully(node, board);
		}
		
	}

	@Override
	public void startChecking(int node, boolean readProgress) {
		// readProgress is passed through as the listeners' erasePhaseAvailable argument.
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.startChecking(node, readProgress);
		}
	}
	@Override
	public void startRead() {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.startRead();
		}
	}

	@Override
	public void stopRead() {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.stopRead();
		}
	}
	@Override
	public void clearNodeStart(int node) {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.clearNodeStart(node);
		}
	}

	@Override
	public void startClear() {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.startClear();
		}
	}

	@Override
	public void stopClear() {
		for (ICriticalError ed : elements(ICriticalError.class)) {
			ed.stopClear();
		}
	}

}
