package com.dradara.util.progress;

import java.util.List;

/**
 * Progress nyomon kovetes.
 *
 */
public interface IProgressListener
{
	/**
	 * This is a separate interface from com.dradara.util.IProgressListener, which
	 * DefaultProgressListener implements.
	 */
	public void startProgress();
	public void startProgress(Thread thread, boolean autoResetPercent);
	public void setProgressPhases(List<ProgressPhase> phases);
	public void setPercent(int percent, int duration);
	public void setPercent(int percent, int duration, int callNumber, long timeout);
	public void finishProgress();
	public boolean isCanceled();
}
