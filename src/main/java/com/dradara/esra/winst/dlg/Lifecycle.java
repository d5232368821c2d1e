/*
 * Start/stop contract with state queries, a start variant that can use the TCH connection, and
 * close.
 */
package com.dradara.esra.winst.dlg;

public interface Lifecycle {

	public void start();

	public void stop();


	/**
	 * @see #start()
	 */
	public void start(boolean useTchConnection);

	public boolean isStarted();

	public boolean isStopped();

	public void close();
}
