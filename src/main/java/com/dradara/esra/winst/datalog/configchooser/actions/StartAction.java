/*
 * Starts logging on the data logger over the Tch connection from WinstConnectionManager, using the
 * panel's controller. The work runs on its own thread so the caller returns at once. The panel
 * status is refreshed only after a successful start. A CommunicationException is shown in an error
 * dialog with its localized message and the exception itself.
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
* Starts configuration recording.
*
*/

public class StartAction extends AbstractAction {

    // Private members
    private final ConfigurationChooserPanel ccPanel;
    
    /**
     * 
     * Constructor
     * @param ccPanel
     */
    public StartAction(final ConfigurationChooserPanel ccPanel) {
    	// The action's label is also passed to the superclass constructor.
    	super(0, "", false, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Start"));
    	this.ccPanel = ccPanel;
    	putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"))));
    	putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Start"));
    	/**
    	 * (non-JavaDoc) Localized strings:
    	 * Start_data_logger
    	*/
    	putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Start_data_logger"));
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // A click while an earlier start is still in progress is ignored.
        if (isRunning()) {
            return;
        }

        // Paired with the stop call in the worker's finally block.
        start();
        new Thread("Start logging") { //$NON-NLS-1$

        	/*-(non-JavaDoc)
        	 * @see java.lang.Thread#run()
        	 *
        	 */
            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the logger answers or a
                    // CommunicationException is thrown.
                    ConfigHandler.startLogging(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController());
                    // Skipped when startLogging throws, so the panel keeps its previous status
                    // after a failure.
                    ccPanel.updateStatus();
                }
                catch (final CommunicationException ce) {
                	/**
                	 * (non-JavaDoc) Localized strings:
                	 * Error_when_starting_configuration.
                	*/
                	KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error_when_starting_configuration.")
                			, ce.getLocalizedMessage()
                			, FrameWork.getInstance().getMainFrame()
                			, ce);
                }
                finally {
                    // Reached on every path, freeing the action for the next click.
                    StartAction.this.stop();
                }
            }
        }.start();
    }
}
