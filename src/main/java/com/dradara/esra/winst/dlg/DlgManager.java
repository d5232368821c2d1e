/*
 * Controls the data logger session, which runs either in configuration mode or in log mode, using
 * static state shared by all callers: the mode, a single browser and a recording view. Opening
 * registers the recording state and creates the error handler. Closing goes through the registered
 * exit action when there is one, and otherwise through releaseResources, which undoes the opening
 * steps and resets the mode to unknown. Two confirm methods ask the user before unsaved
 * configuration changes or a measured log are thrown away.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.browser.BrowserEventHub;
import com.dradara.esra.winst.dlg.browser.DLGBrowser;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public final class DlgManager {
	
	public static final int MODE_CONFIGURATION = 0;
	public static final int MODE_LOG = 1;
	
	/**
	 * Set before any open and after releaseResources, so mode-specific handling in closeForReason
	 * and releaseResources is skipped while it holds.
	 */
	private static final int UNKNOWN = 100;
	
	private static int mode = UNKNOWN;
	private static DLGBrowser browser = null;
	private static MeasurementSnapshotState view = null;

	/**
	 * A null config still creates the error handler and registers the recording state, but leaves
	 * the mode and the configuration unchanged.
	 */
	public static void openConfiguration(DlgConfiguration config) {
		MeasurementErrorHandler.create();
		DlgRecordingState.getInstance().register();
		if ( config != null ) {
			mode = MODE_CONFIGURATION;
			DlgConfigHelper.setConfiguration(config);		
			DlgActionRegistry.refreshActions();
			//initialize the browser only once
			if ( browser == null ) {
				// The browser is kept across repeated opens and is discarded only in
				// releaseResources.
				browser = new DLGBrowser();
			}	
		}	
	}
	
	public static void openLog(){
		MeasurementErrorHandler.create();
		DlgRecordingState.getInstance().register();
		// The view is kept in a field so that releaseResources can remove it from the recording
		// controller again.
		DataRecordingController.getInstance().addRecordingView( view = new MeasurementSnapshotState() );
		mode = MODE_LOG;	
		DlgActionRegistry.refreshActions();
	}

	/**
	 * Reason 0 in configuration mode resets the browser event hub and restores the exit action's
	 * wrapper without closing. In log mode it closes, and in unknown mode it does nothing. Every
	 * other reason closes the window.
	 */
	public static  void closeForReason(int reason) {
		switch(reason) {
        case 0: 
        	if ( mode == MODE_CONFIGURATION ) {
        		// restore the state
        		BrowserEventHub.getInstance().initialize();
        		AbstractAction exit = DlgActionRegistry.getAction(DlgActionRegistry.exitActionKey);
        		if ( exit instanceof DlgExitAction ) {
        			((DlgExitAction)exit).restoreDataLogWrapper();
        		}	
        		break;
        	}
        	else if ( mode == MODE_LOG ) {
        		closeWindow();
        	}
        	break;
    	case 1: 
            closeWindow();        	
            break;
		default: closeWindow();
        }
	}
	
	public static void closeWindow() {
		AbstractAction exit = DlgActionRegistry.getAction(DlgActionRegistry.exitActionKey);
		if ( exit instanceof DlgExitAction ) {
			((DlgExitAction)exit).close();
		}
		else {
			// no exit action registered: release the resources directly
			DlgManager.releaseResources();
		}
	}

	/**
	 * The recording data is written before the state is unregistered, and then the view and the
	 * browser are released.
	 */
	public static void releaseResources() {
		DlgRecordingState.getInstance().writeDlgData();
		DlgRecordingState.getInstance().unregister();
		if ( view != null ) {
			DataRecordingController.getInstance().removeRecordingView( view );
		}
		if ( browser != null ) {
			browser.close();
		}
		
		// The log-mode teardown runs only while the transmitter still holds a configuration,
		// because every step below reads it.
		if ( mode == MODE_LOG && MeasurementTransmitter.getInstance().getConfiguration() != null ) {
			
			OpenLogCreateAction action = (OpenLogCreateAction)DlgActionRegistry.getAction(DlgActionRegistry.openLogKey);
			if ( action != null ) {
				if ( action.getView() != null ) {
					MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
					if (stream != null) {
						DataRecordingController.getInstance().removeOutputStream( stream );
					}
					DataRecordingController.getInstance().removeRecordingView( view );
				}
			}
			
			int i=0;
			Vector properties = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
			
			if ( properties != null ) {
				for (i=0;i!=properties.size();i++) {
					DisplayWindowProperties prop = (DisplayWindowProperties)properties.get(i);
					DisplayWindowPanel temp = prop.getPanel();
					// Each display window opened for the log is closed before the measured data
					// files are closed.
					temp.close();
				}
			}
            MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().closeAllFiles();
			try {
				// Clearing the transmitter configuration makes a later openLog start from nothing.
				// A configuration exception here is ignored, so the teardown still finishes.
				MeasurementTransmitter.getInstance().setConfiguration(null);				
			}
			catch (AbstractConfigurationException ex) { }			
		}
		
		// Setting the configuration to null also refreshes every registered action through
		// DlgConfigHelper.
		DlgConfigHelper.setConfiguration( null );
		MeasurementErrorHandler.getInstance().destroy();		
		browser = null;
		// With the mode back to unknown, closeForReason(0) does nothing until the next open.
		mode = UNKNOWN;
		DlgCreateAction.exit();

	}
	
	/**
	 * Returns true without asking when there is nothing to lose, and otherwise returns true only
	 * if the user answers Yes.
	 */
	public static boolean confirmDiscardChanges() {
		boolean hasUnsavedDlgConfiguraiton = DlgConfigHelper.getConfiguration() != null && DlgConfigHelper.getConfiguration().isChanged();
        // A measured log counts only outside log mode and only when its latest timestamp is after
        // the epoch, so a stream that has recorded nothing does not trigger the warning.
        boolean hasMeasuredLog = mode != MODE_LOG &&
                MeasurementTransmitter.getInstance().getConfiguration() != null &&
                MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null &&
                MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime() > 0;		
		boolean canClose = true;
		if ( hasMeasuredLog || hasUnsavedDlgConfiguraiton ) {
			String meassage = "";
			// The text is picked to match what would be lost: both items, only the configuration,
			// or only the log.
			if ( hasUnsavedDlgConfiguraiton && hasMeasuredLog ) {
				meassage = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
                "The_configuraiton_and_the_measured_log_will_be_lost.");
			}
			else if ( hasUnsavedDlgConfiguraiton ) {
				meassage = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
                "The_configuraiton_will_be_lost.");
			}
			else {
				meassage = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
						"The_measured_log_will_be_lost.");
			}
			int retVal = KBJOptionPane.
			showConfirmDialog(FrameWork.getInstance().getMainFrame(), 
	                meassage + "\n"+KBResourceBundle.getBundle(
	                "com/dradara/esra/winst/WinstResourceBundle").getString("Do_you_want_to_continue?"),
					KBResourceBundle.getBundle(
	                 "com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
	                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			canClose = (retVal == JOptionPane.YES_OPTION);
		}
		return canClose;
	}
	
	/**
	 * Like confirmDiscardChanges, but it ignores unsaved configuration changes and warns only
	 * about a measured log.
	 */
	public static boolean confirmDiscardLog() {
		boolean hasMeasuredLog = mode != MODE_LOG &&
        MeasurementTransmitter.getInstance().getConfiguration() != null &&
        MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null &&
        MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime() > 0;
		boolean canClose = true;
		if ( hasMeasuredLog ) {
			String meassage = KBResourceBundle.getBundle(
					"com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
					"The_measured_log_will_be_lost.");
			int retVal = KBJOptionPane.
			showConfirmDialog(FrameWork.getInstance().getMainFrame(), 
	                meassage + "\n"+KBResourceBundle.getBundle(
	                "com/dradara/esra/winst/WinstResourceBundle").getString("Do_you_want_to_continue?"),
					KBResourceBundle.getBundle(
	                 "com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
	                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			canClose = (retVal == JOptionPane.YES_OPTION);
		}
		return canClose;
	}
	
	public static DLGBrowser getBrowser() {
		return browser;
	}
}
