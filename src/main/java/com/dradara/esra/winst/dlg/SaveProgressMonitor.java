/*
 * Process monitor with a modal progress dialog that cannot be closed by the user and is titled
 * with the file being saved. show opens it, step turns step counts into percentages using the
 * ratio from setStepCount, and finish waits briefly for the dialog to appear before closing it on
 * the Swing event thread.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class SaveProgressMonitor extends DefaultProcessMonitor
{
	private ProgressBarDialog dialog;
	private boolean started = false;

	public SaveProgressMonitor(File file, JFrame parent)
	{
		dialog = new ProgressBarDialog(parent);
		dialog.setTitle(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saving_<file.getPath()>..."), new Object[] { file.getPath() }));
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setModal(true);
	}

	public void show()
	{
		started = true;
		// Off the event thread, startProgressNow(false) is queued instead, so the dialog may not
		// be visible yet when show returns.
		if(SwingUtilities.isEventDispatchThread()){
			dialog.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
			dialog.startProgress();
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
	        		dialog.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
	        		dialog.startProgressNow(false);
				}
			});
		}
	}

	public ProgressBarDialog getDialog()
	{
		return dialog;
	}

	@Override
	public void step(int stepCount)
	{
		// E.g. setStepCount(4) gives a ratio of 25, so two step(1) calls reach 50 percent;
		// fractions build up in the double before truncation.
		currentValue += stepRatio * (double)stepCount;
		dialog.setPercent((int)currentValue);
	}

	@Override
	public void setStepCount(int count)
	{
		stepRatio = 100D / (double)count;
	}

	@Override
	public void finish()
	{
		// After show, finish polls every 100 ms for up to 1.5 s until the dialog is visible, and
		// ignores interrupts, before queuing the close.
		if(started){
			long endTime = System.currentTimeMillis()+1500;
			while(!dialog.isVisible() && endTime > System.currentTimeMillis()){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dialog.finishProgress();
			}
		});
		started = false;
	}
}
