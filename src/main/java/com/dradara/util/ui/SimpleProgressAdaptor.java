package com.dradara.util.ui;

/**
 * SimpleProgressAdaptor
 *
 * This is an empty implementation interface {@link ISimpleProgressListener}.<br>
 * All the method are implemented but does not do anything.
 */
public class SimpleProgressAdaptor implements ISimpleProgressListener {

	/**
	 * Extend this and override only the callbacks needed; both are no-ops here.
	 */
	public void startProgress() {
		// does nothing.
	}

	public void finishProgress() {
		// does nothing.
	}

}
