package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Window;

/**
 * Exception which is thrown when some channels cannot be measured.
 */
public class ChannelCannotBeMeasuredException extends AbstractConfigurationException {
	
	/**
	 * Creates a new ChannelCannotBeMeasuredException, using a default message.
	 */
	public ChannelCannotBeMeasuredException() {
		// The default text comes from the measurement resource bundle under the key
		// "Channel(s)_cannot_be_measured.".
		super(
			KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
							"Channel(s)_cannot_be_measured."));
	}
	
	/**
	 * @param message the message to show in the dialog
	 */
	public ChannelCannotBeMeasuredException(String message) {
		super(message);
	}

	/** On calling this method an error dialog is opened. */
	@Override
	public void showMessage() {
		// The dialog is parented to the framework's main window; showErrorDialog takes any other
		// parent.
		showErrorDialog(FrameWork.getInstance().getMainFrame());
	}
	
	/**
	 * Displays an error dialog with the message of this exception.
	 * 
	 * @param parent the parent component
	 */
	public void showErrorDialog(Window parent) {
		KBErrorDialog.showMessageDialog(
				KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
				getMessage(), 
				parent,
				false);
	}
}
