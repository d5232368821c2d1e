package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.data.transfer.ITransferView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Progress dialog for a CSV export; the transfer learns about a user cancel through getState.
 */
public class MeasurementCSVTransferView extends ProgressBarDialog implements
		ITransferView {
	private AbstractAction cancelAction;
	// 0 while running normally, 1 after the user cancelled
	private int state = 0;
	
	/**
	 * Shows current progress-percentage in a dialog.
	 * 
	 * @param parent
	 *            parent dialog
	 */
	public MeasurementCSVTransferView(JDialog parent) {
		super(parent);
		init();
	}
	
	/**
	 * Shows current progress-percentage in a dialog.
	 * 
	 * @param parent
	 *            parent frame
	 */
	public MeasurementCSVTransferView(JFrame parent) {
		super(parent);
		init();
	}
	
	private void init() {
		// The window close button does nothing, so the Stop action is the only way for the user to
		// cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Exporting_measured_data"));
		cancelAction = new AbstractAction(KBResourceBundle
				.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Stop")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		};
		setActions(new Action[] { cancelAction });
	}
	
	/**
	 * Cancelling only sets the state; the running transfer is not interrupted here.
	 */
	private void cancel() {
		// cancelling is only possible once
		cancelAction.setEnabled(false);
		// mark the transfer as cancelled by the user
		state = 1;
	}
	
	@Override
	public void startProgress() {
		state = 0;
		cancelAction.setEnabled(true);
		super.startProgress();
		// Every new run starts the bar at 0 percent.
		setPercent(0);
	}
	
	@Override
	public void setProgressBarValue(int value) {
		setPercent(value);	
	}
	
	/**
	 * Status texts are ignored; only the percentage is shown.
	 */
	@Override
	public void setStatusText(String status) {
		
	}
	
	@Override
	public void finishProgress2() {
		setPercent(100);
	}
	
	public void stop() {
		finishProgress();
	}

	@Override
	public int getState() {
		return state;
	}
	
}
