package com.dradara.esra.winst.ui;

import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.progress.ProgressPhase;

import java.util.List;

import javax.swing.JDialog;

/**
 * Progress listener shown as a modal progress dialog over the given owner. The
 * dialog is opened by startProgress and closed by finishProgress; subclasses add
 * the handling of what the progress is about.
 */
public abstract class ProgressDialog implements IProgressListener
{
	private final KBProgressBarDialog dialog;

	public ProgressDialog(JDialog owner, String title)
	{
		dialog = new KBProgressBarDialog(owner, title);
	}

	@Override
	public void startProgress()
	{
		dialog.startProgress();
	}

	/**
	 * Opens the dialog and starts the thread once it shows.
	 */
	@Override
	public void startProgress(Thread thread, boolean autoResetPercent)
	{
		dialog.startProgress(thread, autoResetPercent);
	}

	@Override
	public void setProgressPhases(List<ProgressPhase> phases)
	{
		dialog.setProgressPhases(phases);
	}

	@Override
	public void setPercent(int phase, int percent)
	{
		dialog.setPercent(phase, percent);
	}

	@Override
	public void setPercent(int phase, int from, int to, long time)
	{
		dialog.setPercent(phase, from, to, time);
	}

	@Override
	public void finishProgress()
	{
		dialog.finishProgress();
	}

	@Override
	public boolean isCanceled()
	{
		return dialog.isCanceled();
	}

	/**
	 * Shows what the progress is doing at the moment.
	 */
	public void setDescription(String description)
	{
		dialog.setDescription(description);
	}
}
