/*
 * Stops logging on the data logger over the Tch connection from WinstConnectionManager, using the
 * panel's controller, on its own thread. It follows the same pattern as the start action: re-entry
 * guard, status refresh on success, and an error dialog for a CommunicationException. stop is
 * called in finally.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
*
* Stops configuration recording.
*
*/

public class StopAction extends AbstractAction {

    // Private members
    private final ConfigurationChooserPanel ccPanel;
    
    /**
     * 
     * Constructor
     * @param ccPanel
     */
    public StopAction(final ConfigurationChooserPanel ccPanel) {
    	super(0, ""); //$NON-NLS-1$
    	this.ccPanel = ccPanel;
    	// Uses the same stop icon as the stop action group.
    	putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Stop16.gif")))); //$NON-NLS-1$
    	putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Stop")); //$NON-NLS-1$ //$NON-NLS-2$
    	/*-
    	 * (non-JavaDoc) Localized strings:
    	 * Stop_data_logger
    	 */
    	putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Stop_data_logger")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*-()
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     *
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // A click while an earlier stop is still in progress is ignored.
        if (isRunning()) {
            return;
        }

        // Paired with the stop call in the worker's finally block.
        start();
        new Thread("Stop logging") { //$NON-NLS-1$

        	/*-()
        	 * @see java.lang.Thread#run()
        	 *
        	 */
            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the logger answers or a
                    // CommunicationException is thrown.
                    ConfigHandler.stopLogging(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController());
                    // Only reached when stopLogging returns normally, so a failed stop leaves the
                    // displayed status unchanged.
                    ccPanel.updateStatus();
                }
                catch (final CommunicationException ce) {
                	/**
                	 * (non-JavaDoc) Localized strings:
                	 * Error_when_stoping_configuration.
                	*/
                	KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error_when_stoping_configuration.") //$NON-NLS-1$
                			, ce.getLocalizedMessage()
                			, FrameWork.getInstance().getMainFrame()
                			, ce);
                }
                finally {
                    // Reached on every path, freeing the action for the next click.
                    StopAction.this.stop();
                }
            }
        }.start();
    }
}
