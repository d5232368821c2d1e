/*
 * Shows DLG errors as warning dialogs on the main frame. create builds a single instance and
 * registers it with ErrorHandlerTransmitter. destroy or releaseInstance unregisters and clears it,
 * so a later create can register again. Project-name mismatches get a separate dialog whose "don't
 * show again" checkbox is stored in DlgOptions.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.channelselection.DifferentProjectNameException;
import com.dradara.esra.winst.options.DlgOptions;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import javax.swing.JOptionPane;

public class ErrorDialogHandler implements DlgErrorHandler {

	private static ErrorDialogHandler instance;

	private ErrorDialogHandler(){
	}

	public static void create() {
		if(instance == null){
			instance = new ErrorDialogHandler();
			ErrorHandlerTransmitter.getInstance().addListener(instance);
		}
	}

	public static void releaseInstance(){
		if(instance != null){
			instance.destroy();
		}
	}

	@Override
	public void destroy(){
		if(instance != null){
			ErrorHandlerTransmitter.getInstance().removeListener(instance);
			instance = null;
		}
	}

	@Override
	public void showException(Exception e) {
		// Delegates with an empty message; showError displays only the exception's own message.
		showError("", e);
	}

	@Override
	public void showError(String message, Exception e) {
		// Every exception except DifferentProjectNameException gets a plain warning; that
		// exception is shown only while the project-name warning option is on.
		if(!(e instanceof DifferentProjectNameException)){
			KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), e.getMessage(), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		if(e instanceof DifferentProjectNameException && DlgOptions.isShowProjectNameWarning()){
			KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(KBJOptionPane.CHECK_DESELECTED);
			KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame(), e.getMessage(), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
									new KBJOptionPane.OptionButton[]{
											new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("OK"), JOptionPane.OK_OPTION)
									}, JOptionPane.WARNING_MESSAGE, KBJOptionPane.CHECK_VISIBLE, KBJOptionPane.CHECK_ENABLED,
									KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Do_not_show_this_dialog_again."), obs);
			// A ticked checkbox switches the option off, so this dialog stays hidden until the
			// option is set again.
			DlgOptions.setShowProjectNameWarning(!obs.getSelection());
		}
	}

}
