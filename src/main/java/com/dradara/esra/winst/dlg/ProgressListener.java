/*
 * Receives the start, percentage updates and end of a progress run.
 */
package com.dradara.esra.winst.dlg;

public interface ProgressListener {

	public void startProgress();

	public void setPercent(int val);

	public void finishProgress();

}
