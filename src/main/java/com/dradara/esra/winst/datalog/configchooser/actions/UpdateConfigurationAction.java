/*
 * Runs the update of the configuration selected in the chooser panel as a grouped toolbar action
 * whose enabled state is copied onto the other actions in its group. When triggered, it closes the
 * shared measurement action holder and hands a worker thread to a progress listener. The thread
 * pauses the panel's status polling and fetches the selected configuration into a local file
 * through ConfigHandler.downloadConfiguration. It then merges that file with the project through
 * ConfigUpdater and puts the result back into the panel on the Swing event thread. Polling is
 * always resumed, startLogging is called when the status read beforehand equals 16, and the
 * listener is closed last.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ConfigUpdater;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigProgressListener;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class UpdateConfigurationAction extends GroupAction {

    private final MeasurementProperties    mp;
    private final ConfigurationChooserPanel ccPanel;
    private final KBResourceBundle          bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");

    public UpdateConfigurationAction(final javax.swing.AbstractAction[] actionsArray, final MeasurementProperties mp, final ConfigurationChooserPanel ccPanel) {
        super(actionsArray);
        this.mp = mp;
        this.ccPanel = ccPanel;

        putValue("SmallIcon", ResolutionHandler.resizeIcon(
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif"))));
        putValue("Name", bundle.getString("Update_selected_configuration"));
        putValue("ShortDescription", bundle.getString("Update_selected_configuration"));

        // Enabled only when a project is open and the panel's config list is non-null and
        // non-empty; the overridden setEnabled passes this value on to the grouped actions.
        setEnabled(WinstServices.getProject() != null && ccPanel.getConfigFiles() != null && !ccPanel.getConfigFiles().isEmpty());
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // The identity check skips this action if the group array includes it, so only the other
        // actions are toggled.
        for (final javax.swing.AbstractAction action : getActions()) {
            if (action != this) {
                action.setEnabled(enabled);
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        com.dradara.esra.winst.datalog.actions.MeasurementActionHolder.getInstance().close();
        final ConfigFileInfo configInfo = ccPanel.getSelectedConfig();
        final ConfigProgressListener listener = new ConfigProgressListener(FrameWork.getInstance().getMainFrame(), 1);

        listener.setWorkerThread(new Thread() {
            @Override
            public void run() {
                // Read before polling is stopped, so it holds the panel's status from before the
                // update; below, it decides whether startLogging is called.
                final short status = ccPanel.getActDlgStatus();
                try {
                    ccPanel.stopStatusUpdates();
                    // upload DLG config
                    final File dlgConfigFile = ConfigHandler.downloadConfiguration(configInfo, ccPanel.getLevel(),
                            ccPanel.getController(), listener);
                    if (dlgConfigFile != null) {
                        // A null result from either step leaves the panel untouched; the panel
                        // change is posted to the event thread because this code runs on the
                        // worker thread.
                        final ConfigFileInfo cfi = ConfigUpdater.updateConfigFromProject(ccPanel.getController(),dlgConfigFile, configInfo,listener, ccPanel, false);
                        if (cfi != null) {
                            SwingUtilities.invokeLater(() -> ccPanel.addOrReplaceConfig(cfi, mp));
                        }
                    }
                }
                catch (final InvalidDigestException ex) {
                    // Digest failures show their own message, while any other exception gets the
                    // generic upload error text.
                    KBErrorDialog.showMessageDialog(bundle.getString("Error"), ex.getMessage(), FrameWork.getInstance().getMainFrame());
                }
                catch (final Exception ex) {
                    KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                            bundle.getString("Error_when_uploading_configuration"),
                            FrameWork.getInstance().getMainFrame());
                }
                finally {
                    ccPanel.startStatusUpdates();
                }
                // Runs after the upload block whatever its outcome; a CommunicationException on
                // restart is shown to the user and the listener below still closes.
                if (status == 16) {
                    try {
                        ConfigHandler.startLogging(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController());
                    }
                    catch (final CommunicationException e) {
                        KBErrorDialog.showMessageDialog(bundle.getString("Error"), e.getMessage(), FrameWork.getInstance().getMainFrame());
                    }
                }
                // Closing happens after both the upload and the optional startLogging call,
                // whether or not either ended in a handled exception.
                listener.close();
            }
        });
        listener.open();
    }
}
