/*
 * Opens the configuration selected in the chooser panel. A worker thread downloads it through
 * ConfigHandler while a wait dialog with a Cancel button is shown. The content read from the
 * download is tested to tell a new ZIP-based configuration from an old one, and the download is
 * stored under a name with the matching extension. That file is then handed to the framework's
 * OpenDlgConfigurationAction. Panel status updates are paused for the download and resumed in
 * finally, and start/isRunning/stop keep runs from overlapping.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.winst.datalog.actions.OpenDlgConfigurationAction;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Action that opens the configuration that is selected in the table of
 * {@link ConfigurationChooserPanel}.
 * 
 */
@SuppressWarnings("serial")
public class OpenAction extends AbstractAction {

    private final ConfigurationChooserPanel ccPanel;

    public OpenAction(final ConfigurationChooserPanel ccPanel) {
        super(0, "");
        this.ccPanel = ccPanel;

        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/OpenConfig.gif"))));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Open_configuration"));
        setHelpIDString("dlg_ethernetdatalogconfiguration");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Clicks are ignored while an earlier open is running. stop is reached either in the
        // worker's finally block or directly when nothing is selected.
        if (isRunning()) {
            return;
        }
        start();
        if (ccPanel.getSelectedConfig() != null) {
            final PleaseWaitDialog pwd = PleaseWaitDialog.create(ccPanel, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Please_wait_while_opening_configuration"));
            // The Cancel button only asks ConfigHandler to cancel the download that the worker
            // thread is waiting on.
            pwd.setActions(new Action[] { new javax.swing.AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                    .getString("Cancel")) {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    ConfigHandler.cancelDownload();
                }
            } });
            pwd.show(new Thread("Save configuration") {
                @Override
                public void run() {
                    try {
                        // Status updates are paused so they do not run alongside the download; the
                        // finally block restarts them on every path.
                        ccPanel.stopStatusUpdates();
                        File dlgConfig = ConfigHandler.downloadConfiguration(ccPanel.getSelectedConfig(), ccPanel.getLevel(), ccPanel.getController());
                        pwd.setVisible(false);
                        // A null download is an error only when there is no local configuration
                        // either. With a local configuration present, nothing further happens.
                        if (dlgConfig == null && !ConfigHandler.hasLocalConfig()) {
                            ccPanel.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                    "Invalid_configuration"), new IOException());
                        } else if (dlgConfig != null) {
                            boolean newDlgConfig = false;
                            ConfigKCFReader reader = new ConfigKCFReader();
                            File configFile;
                            // The reader turns the downloaded stream into a separate file, and the
                            // try-with-resources closes the stream once reading ends.
                            try (FileInputStream fis = new FileInputStream(dlgConfig)) {
                                configFile = reader.read(fis, null);
                            }
                            // Format detection: if the read file opens as a ZIP archive it is the
                            // new format, otherwise the IOException leaves newDlgConfig false.
                            try (ZipFile zf = new ZipFile(configFile)) {
                                // This is a new DLG configuration file
                                newDlgConfig = true;
                            } catch (IOException err) {
                                // This is not a ZIP file and thus it is an old DLG configuration file
                                // This code is intentionally empty
                            }
                            
                            // For example, a download at /tmp/cfg becomes /tmp/cfg.EDC for the ZIP
                            // format or /tmp/cfg.DCC otherwise.
                            String dlgConfigFileName = dlgConfig.getPath() + "." + (newDlgConfig ? "EDC" : "DCC");
                            ConfigHandler.storeConfigFile(dlgConfigFileName, dlgConfig);

                            // Takes the first registered OpenDlgConfigurationAction, so at least
                            // one must be registered with the framework.
                            OpenDlgConfigurationAction openAction = (OpenDlgConfigurationAction) FrameWork.getInstance().getActions(OpenDlgConfigurationAction.class).get(0);
                            openAction.openConfiguration(new File(dlgConfigFileName), true, ccPanel);
                        }

                    } catch (InvalidDigestException ex) {
                        // A digest failure gets its own message, separate from general I/O errors.
                        ccPanel.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                "Invalid_digest_was_detected"), ex);
                    } catch (IOException ex) {
                        ccPanel.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                "Error_when_opening_configuration"), ex);
                    } finally {
                        // Runs after success, a handled error or any other exception, so the
                        // dialog always closes and the action becomes available again.
                        ccPanel.startStatusUpdates();
                        pwd.setVisible(false);
                        pwd.dispose();
                        OpenAction.this.stop();
                    }
                }
            });
        } else {
            // With no selection, no thread is started, so the action must be stopped here.
            ccPanel.showMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_configuration_is_selected"));
            stop();
        }
    }

}
