/*
 * Progress dialog for exporting measured data that cannot be closed from the window's close
 * button. start and startProgress both begin at 0 percent, setComplete shows 100, stop finishes
 * the progress and setText writes the description line.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MeasurementProgressDialog extends ProgressBarDialog implements ProgressListener
{
	private JLabel label = new JLabel();
	
	public MeasurementProgressDialog(JDialog parent)
	{
		super(parent);
		init();
	}
	
	public MeasurementProgressDialog(JFrame parent)
	{
		super(parent);
		init();
	}
	
	private void init()
	{
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Exporting_measured_data"));
		initComponents();
	}

	private void initComponents()
   {
   }
	
	@Override
	public void setActions(final Action [] actions)
	{
		// initComponents is rerun after the base class takes the new actions.
		super.setActions(actions);
		initComponents();
	}
	
	public void start()
	{
		// Unlike the startProgress override below, this calls the base startProgress without an
		// argument.
		super.startProgress();
		setPercent(0);
	}
	
	@Override
	public void startProgress()
	{
		super.startProgress(true);
		setPercent(0);
	}

	public void setComplete()
	{
		setPercent(100);
	}
	
	public void stop()
	{
		finishProgress();
	}

	public void setText(final String text)
	{
		setDescription(text);
	}
}
