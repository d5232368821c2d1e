/*
 * Downloads the configuration selected in the chooser panel on a worker thread and parses it with
 * the KCF reader, which stores frame-to-address lists in the container's properties. It then asks
 * for a target path and moves the downloaded file there. actionPerformed returns early while
 * isRunning is true. Every other path ends in stop, either in the no-selection branch or in the
 * worker's finally block. The worker thread is handed to a please-wait dialog whose Cancel button
 * calls ConfigHandler.cancelDownload.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Downloads the selected configuration and saves it to a file chosen in a file chooser dialog.
*/
public class SaveAction extends AbstractAction {

    // Private members
    private final ConfigurationChooserPanel ccPanel;
    /**
     * Its properties are cast to EsraDataLogProperties in the save thread, so the container must
     * hold properties of that type or the save fails with a ClassCastException.
     */
    private final MeasurementContainer mc;
    /**
     * User level passed on to ConfigHandler.downloadConfiguration for every download.
     */
    private final int level;

    /**
     * Constructor
     * @param ccPanel Reference to ConfigurationChooserPanel instance
     * @param mc Measurementcontainer holding data based on measurement type
     * @param level User-level
     */
    public SaveAction(final ConfigurationChooserPanel ccPanel, final MeasurementContainer mc, final int level) {
        super(0, ""); //$NON-NLS-1$
        this.ccPanel = ccPanel;
        this.mc = mc;
        this.level = level;
        // The icon is loaded from the classpath and scaled by ResolutionHandler for the current
        // screen resolution.
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/save.gif")))); //$NON-NLS-1$
        /*-
         *(non-JavaDoc)
         * Localized strings:
         * Save_configuration 
        */
        final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
        putValue(SHORT_DESCRIPTION, bundle.getString("Save_configuration")); //$NON-NLS-1$
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // A click while an earlier save is still in progress is ignored.
        if (isRunning()) {
            return;
        }

        // Paired with stop, which runs in the worker's finally block when a config is selected, or
        // in the else branch when none is.
        start();

        // A null selection skips the download entirely and only shows a message.
        final ConfigFileInfo kcfFileInfo = this.ccPanel.getSelectedConfig();
        if (kcfFileInfo != null) {
            final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
            final PleaseWaitDialog pwd = PleaseWaitDialog.create(this.ccPanel, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"),
                    bundle.getString("Please_wait_while_opening_configuration"));
            // Download, parsing and the file move run off the calling thread. The please-wait
            // dialog stays up until the finally block disposes it.
            final Thread saveThread = new Thread("Save configuration") { //$NON-NLS-1$
                @Override
                public void run() {
                    try {
                        // Status updates are stopped before the download starts and resumed in
                        // the finally block.
                        SaveAction.this.ccPanel.stopStatusUpdates();
                        // Uses the panel's controller and the user level. A null result is turned
                        // into an IOException below.
                        final File dlgConfig = ConfigHandler.downloadConfiguration(kcfFileInfo, SaveAction.this.level, SaveAction.this.ccPanel.getController());
                        if (dlgConfig == null) {
                            // Routes a missing download into the same catch block, so it shows the
                            // same "cannot download" error as a real I/O failure.
                            throw new IOException();
                        }

                        // Chooses between the EDC and DCC file types further down.
                        boolean newDlgConfig = false;

                        // Open the KCF file and parse it to set up the imported addresses
                        final ConfigKCFReader reader = new ConfigKCFReader();
                        final File configFile;
                        // The stream is closed by try-with-resources before the zip probe and the
                        // move below touch the files.
                        try (FileInputStream fis = new FileInputStream(dlgConfig)) {
                            // Filled by reader.read with frame ids mapped to address lists.
                            final Map<Integer, List<Long>> frameIdToAddressList = new HashMap<>();
                            // The reader returns the file that is probed as a zip archive below.
                            // This may be a different file from dlgConfig, which is the one moved.
                            configFile = reader.read(fis, frameIdToAddressList);

                            // For Winst
                            final EsraDataLogProperties properties = (EsraDataLogProperties) SaveAction.this.mc.getProperties();
                            // Stores the parsed address lists in the container's properties before
                            // the user picks a target path.
                            properties.setFrameIdToAddressList(frameIdToAddressList);
                        }

                        // Test for newDlgConfig: the new format is a zip archive
                        try (ZipFile zf = new ZipFile(configFile)) {
                            newDlgConfig = true;
                        }
                        catch (final IOException e1) {
                            // not a zip archive, keep the old format
                        }

						// Suggested name is the folder name plus the type's extension, for example
						// folder "Run1" gives "Run1.EDC" for a zip archive and "Run1.DCC"
						// otherwise.
						final KBFileChooser sd = SaveAction.this.mc.getProperties().createStandardDialog(SaveAction.this.ccPanel, false, kcfFileInfo.getFolderName() + "." + (newDlgConfig ? "EDC" : "DCC"), true,
								"meas"); //$NON-NLS-1$//$NON-NLS-2$
                        // Same flag as the suggested name, so the filter and comment reader match
                        // the extension offered.
                        final MeasurementFileType fd = newDlgConfig ? ESRAFileTypes.EDC : ESRAFileTypes.DCC;
                        final ICommentReader commentReader = fd.getCommentReader();
                        // A file type may have no comment reader, in which case none is
                        // registered.
                        if (commentReader != null) {
                            sd.addCommentReader(commentReader, fd.getExtension());
                        }
                        sd.addFilter(fd.getDescription(), new String[]{fd.getExtension()});
						final String fileName = sd.showDialogForPath();
						// An empty path skips the move, leaving the downloaded file where it is.
						if (!fileName.isEmpty()) {
                            // Moves dlgConfig, not configFile, and overwrites any existing file at
                            // the chosen path.
                            Files.move(Paths.get(dlgConfig.getPath()), Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    catch (final InvalidDigestException | IOException id) {
                        // The wait dialog is disposed before the error is shown; the finally block
                        // disposes it again.
                        pwd.dispose();
                        /**
                         * (non-JavaDoc) Localized strings:
                         * Cannot_download_the_configuration
                        */
                        SaveAction.this.ccPanel.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cannot_download_the_configuration") //$NON-NLS-1$
                                , id);
                    }
                    finally {
                        // Status updates resume on every path, including failures, because they
                        // were stopped before the download.
                        SaveAction.this.ccPanel.startStatusUpdates();
                        pwd.dispose();
                        SaveAction.this.stop();
                    }
                }
            };
            // The Cancel button does not stop the thread itself. It asks ConfigHandler to abort
            // the running download, which then surfaces in the worker.
            pwd.setActions(new Action[]{new javax.swing.AbstractAction(bundle.getString("Cancel")) { //$NON-NLS-1$

                @Override
                public void actionPerformed(final ActionEvent e) {
                    ConfigHandler.cancelDownload();
                }
            }});
            pwd.show(saveThread);
        }
        else {
            /**
             * (non-JavaDoc) Localized strings:
             * No_configuration_is_selected
            */
            this.ccPanel.showMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_configuration_is_selected")); //$NON-NLS-1$
            // Without a selection no thread is created, so the action must be released here.
            stop();
        }
    }
}
