/*
 * Wires a log transfer to a zip collector and a main progress listener. Information, internal-log
 * and warning messages all go to the developer log view. File-list and single-file notifications
 * are handed to the collector. Percentage updates and cancel checks are passed on to the main
 * listener, while description, phase, start and finish calls do nothing.
 */
package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.datalog.logbrowser.LogTransferListener;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.util.List;
import com.dradara.util.ILogView;

public class ConfigCollectorListener implements LogTransferListener
{
	
	/**
	 * Receives every file notification; set once in the constructor.
	 */
	private AbstractZipCollector collector;
	private IProgressListener mainListener;

	public ConfigCollectorListener(AbstractZipCollector collector, IProgressListener mainListener)
	{
		this.collector = collector;
		this.mainListener = mainListener;
	}

	@Override
	public void fireInformationMessage(String message)
	{
		LogViewTransmitter.create().println(ILogView.DEVELOPER, message);
	}

	@Override
	public void fireInternalLogMessage(String message)
	{
		LogViewTransmitter.create().println(ILogView.DEVELOPER, message);
	}

	@Override
	public void fireWarningMessage(String message)
	{
		LogViewTransmitter.create().println(ILogView.DEVELOPER, message);
	}

	@Override
	public void onFilesChanged(List<LogFileInfo> files)
	{
		// The whole list is passed on as received, with no filtering.
		collector.addLogFiles(files);
	}
	
	@Override
	public void onFileChanged(IFile file)
	{
		collector.addDlgHead(file);
	}


	@Override
	public void setPercent(int index, int percent)
	{
		mainListener.setPercent(index, percent);
	}

	@Override
	public void setPercent(int startIndex, int endIndex, int currentIndex, long timeLeft)
	{
		mainListener.setPercent(startIndex, endIndex, currentIndex, timeLeft);
	}

	@Override
	public void setDescription(String description)
	{
	}

	public void startProgress()
	{
	}

	@Override
	public void setProgressPhases(List<ProgressPhase> phases) {
		
	}

	@Override
	public void finishProgress() {
		
	}

	/**
	 * Cancelling is decided by the main listener, so a cancel there stops this transfer too.
	 */
	@Override
	public boolean isCanceled() {
		return mainListener.isCanceled();
	}

	@Override
	public void startProgress(Thread t, boolean showDescription) {
		
	}

}
