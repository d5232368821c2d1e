/*
 * Stops logging on the connected logger and clears its active configuration on a background
 * thread. It then refreshes the chooser panel's status and marks the previously active
 * configuration as inactive. A CommunicationException is shown in an error dialog.
 * start/isRunning/stop keep a second click from starting another thread while one is running.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action that stops the logger and erases the configuration on the
 * logger.
 * 
 */
@SuppressWarnings("serial")
public class PermanentStopAction extends AbstractAction {

    private final ConfigurationChooserPanel ccPanel;

    public PermanentStopAction(final ConfigurationChooserPanel ccPanel) {
        super(0, "");
        this.ccPanel = ccPanel;

        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Stop_permanently"));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Stop_data_logger"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // A click while the previous stop is still running does nothing.
        if (isRunning()) {
            return;
        }
        start();
        new Thread("Stop logging_permanently") {
            @Override
            public void run() {
                try {
                    // Read before stopping and resetting, so the configuration marked inactive
                    // below is the one that was active when the action started.
                    ConfigFileInfo activeCfg = ccPanel.getActiveConfig();
                    // Runs in order: stop logging over the connection manager's TCH connection,
                    // reset the active configuration, refresh the status. If an earlier step
                    // throws, the later ones are skipped.
                    ConfigHandler.stopLogging(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController());
                    ConfigHandler.resetActiveConfiguration(ccPanel.getController());
                    ccPanel.updateStatus();
                    // Null when no configuration was active, in which case nothing is unmarked.
                    if (activeCfg != null) {
                        activeCfg.setActive(false);
                    }
                } catch (CommunicationException exception) {
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                            "Error_when_stoping_configuration."), exception.getLocalizedMessage(), FrameWork.getInstance().getMainFrame(), exception);
                } finally {
                    // Reached on every path, freeing the action for the next click.
                    PermanentStopAction.this.stop();
                }
            }
        }.start();
    }
}
