/*
 * Lets the user pick a configuration file, uploads it over the TCH connection and then lists the
 * result in the chooser panel. A worker thread under a progress listener pauses the panel's status
 * polling and builds a file chooser from the container's file descriptors. It reads the chosen
 * file to fill the frame-id map and to tell DLG archives apart from other configurations, taking
 * name and description from the archive's header or from the file's header chunk. A temporary copy
 * is then read into a new container, which replaces the field and is uploaded. Once the try block
 * is entered, polling resumes and the action is stopped on every exit.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.crypto.Encryption;
import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.handlers.kcf.ConfigKCFWriter;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Action to provide upload of main config version from file to the selected dL module.
 *
 */
public class UploadFromFileAction extends AbstractAction {

    private final ConfigurationChooserPanel ccPanel;
    /**
     * Not final: each run replaces it with the container read from the uploaded file, so later
     * runs build their chooser from that container's properties.
     */
    private MeasurementContainer             mc;
    private final int                        level;

    public UploadFromFileAction(final ConfigurationChooserPanel ccPanel, final MeasurementContainer mc, final int level) {
        super(0, "");
        this.ccPanel = ccPanel;
        this.mc = mc;
        this.level = level;

        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(
                new ImageIcon(this.getClass().getResource("/com/dradara/esra/winst/datalog/pic/UploadConfig.gif"))));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Upload_configuration_from_file"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        // Returns at once while a previous run is still active; the worker's finally block calls
        // stop() when it ends.
        if (isRunning()) return;

        final DefaultProgressListener dpListner = new DefaultProgressListener((JFrame) null,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_configuration_from_file"));
        dpListner.startThread(new Thread("Upload from file") {
            @Override
            public void run() {

                ccPanel.stopStatusUpdates();

                try {
                    // The chooser is configured from the current container's properties and
                    // controller, so mc must already have both set.
                    KBFileChooser fileChooser = mc.getProperties().createStandardDialog((JFrame) null, true, null, false,
                            "dlg_upload");
                    final List<MeasurementFileType> fileDescriptors = mc.getProperties().getMcc().getFileHandler()
                            .getConfigurationFileDescriptors();

                    if (fileDescriptors != null) {
                        // Each descriptor first registers its comment reader for its extension, if
                        // it has one, and then adds a filter for that extension with its
                        // description.
                        fileDescriptors.stream().map((fileTpye) -> {
                            final ICommentReader commentReader = fileTpye.getCommentReader();
                            if (commentReader != null) {
                                fileChooser.addCommentReader(commentReader, fileTpye.getExtension());
                            }
                            return fileTpye;
                        }).forEach((fileTpye) -> fileChooser.addFilter(fileTpye.getDescription(), new String[] { fileTpye.getExtension() }));
                    }

                    fileChooser.addAllSupportedFilters();

                    String configFile = fileChooser.showDialogForPath();
                    // A cancelled dialog or an empty path returns here, but the finally block
                    // still ends progress, resumes polling and stops the action.
                    if (configFile == null || configFile.isEmpty())
                        return;

                    boolean newDlgConfig = false;

                    final ConfigKCFReader reader = new ConfigKCFReader();
                    File cfgFile;
                    try (FileInputStream fis = new FileInputStream(configFile)) {
                        Map<Integer, List<Long>> frameIdToAddressList = new HashMap<>();
                        // While extracting the configuration into cfgFile, the reader fills the
                        // map from frame ids to address lists; the map is stored on the properties
                        // of the container held at this point.
                        cfgFile = reader.read(fis, frameIdToAddressList);
                        ((EsraDataLogProperties) mc.getProperties()).setFrameIdToAddressList(frameIdToAddressList);
                    }
                    // a configuration that can be opened as zip archive is a DLG configuration
                    try (ZipFile zf = new ZipFile(cfgFile)) {
                        // Opening succeeds only for a zip archive; any IOException, as for a plain
                        // configuration, leaves the flag false.
                        newDlgConfig = true;
                    }
                    catch (final IOException ex) {
                    }

                    String name;
                    String description;
                    if (newDlgConfig) {
                        ConfigKCFReader kcfReader = new ConfigKCFReader();
                        File dlgConfigFile;
                        try (FileInputStream dlgFis = new FileInputStream(configFile)) {
                            // The chosen file is read a second time, with no map, to get the
                            // archive whose entries readMetaData scans.
                            dlgConfigFile = kcfReader.read(dlgFis, null);
                        }
                        String[] metaData = readMetaData(dlgConfigFile.getPath());
                        name = metaData[0];
                        description = metaData[1];
                    }
                    else {
                        InputStream in = null;
                        ConfigHandler.HeaderInfo headerInfo = new ConfigHandler.HeaderInfo();
                        try {
                            in = new FileInputStream(configFile);
                            ConfigKCFReader kcfReader = new ConfigKCFReader();
                            // Only the header chunk is read; if the chunk or one of its strings is
                            // missing, or reading fails, the matching field keeps its HeaderInfo
                            // default.
                            ContainerHeaderChunk headerChunk = kcfReader.readHeaderChunk(in, 1);
                            if (headerChunk != null && headerChunk.getStringValue(StringChunk.StringType.COMMENT) != null) {
                                String comment = headerChunk.getStringValue(StringChunk.StringType.COMMENT);
                                // Comment and description are both parsed out of the single
                                // COMMENT string.
                                headerInfo.setComment(ConfigKCFWriter.getCommentFromHeader(comment));
                                headerInfo.setDescription(ConfigKCFWriter.getDescriptionFromHeader(comment));
                            }
                            if (headerChunk != null && headerChunk.getStringValue(StringChunk.StringType.CFG_NAME) != null) {
                                headerInfo.setName(headerChunk.getStringValue(StringChunk.StringType.CFG_NAME));
                            }
                        }
                        catch (final IOException ex) {
                        }
                        finally {
                            if (in != null) {
                                try {
                                    in.close();
                                }
                                catch (final IOException ex) {
                                }
                            }
                        }
                        description = headerInfo.getDescription();
                        name = headerInfo.getName();
                    }

                    // The container is built from a temporary copy, which is deleted once it has
                    // been read and the data-source check is done.
                    File configurationTempFile = copyToTempFile(configFile);
                    if (configurationTempFile == null)
                        throw new IOException();

                    // From here on, mc is the container of the chosen file, and the upload below
                    // uses it.
                    mc = ConfigHandler.createContainer(ConfigHandler.readConfiguration(configurationTempFile));

                    if (newDlgConfig) {
                        List<File> dsFiles = mc.getProperties().getMcc().getFileManager().getFiles(
                                new FileManager.FOLDER_TYPE[] { FileManager.FOLDER_TYPE.DATASOURCE });
                        // Existing data-source files are cleaned up only when the user answers
                        // Yes; answering No keeps them and the upload continues.
                        if (!dsFiles.isEmpty()
                                && KBJOptionPane.showConfirmDialog((JFrame) null,
                                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_source_files_exist"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Warning"), JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                            mc.getProperties().getMcc().getFileManager().cleanUp();
                        }
                    }
                    configurationTempFile.delete();

                    DataLogLogic dataLogLogic = DataLogLogicFactory.create();
                    IFile file = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
                            ((EsraDataLogProperties) mc.getProperties()), mc, dataLogLogic, false, dpListner,
                            false, false, true, configFile.toLowerCase().endsWith("." + ESRAFileTypes.DCC.getExtension()));
                    if (file != null) {
                        // The panel entry points to the uploaded file's parent folder and shows
                        // the name and description found above.
                        ConfigFileInfo cfi = new ConfigFileInfo(file.getParentIFile().getPath(), file.getParentIFile().getName());
                        cfi.setConfigName(name);
                        cfi.setDescription(description);
                        SwingUtilities.invokeLater(() -> {
                            ccPanel.addOrReplaceConfig(cfi, null);
                            ccPanel.setConfigButtonsEnabled(true);
                        });
                    }
                }
                catch (final IOException ex) {
                    // Only IOException, including the one thrown when the temp copy fails, gets
                    // the error dialog; other exceptions leave run() after the finally block.
                    dpListner.finishProgress();
                    KBErrorDialog.showMessageDialog(
                            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"),
                            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                    "File_cannot_be_uploaded."), ccPanel);

                    return;
                }
                finally {
                    dpListner.finishProgress();
                    ccPanel.startStatusUpdates();
                    UploadFromFileAction.this.stop();
                }

            }
        });
    }

    /**
     * Copies in 1024-byte chunks; returns null if the temp file cannot be created or the copy
     * fails.
     */
    private File copyToTempFile(String configFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File configurationTempFile = null;
        boolean copied = false;
        try {
            // The temp file is created before any copying, so a failure after this point leaves a
            // file that the check below deletes.
            configurationTempFile = TempFile.createTempFile("ST03A", "tmp_config_upload");
            fis = new FileInputStream(configFile);
            byte[] buffer = new byte[1024];
            fos = new FileOutputStream(configurationTempFile);
            int readBytes = 0;
            // The loop ends when read returns -1 at end of file, and each write copies only the
            // bytes actually read; a 2348-byte file, for example, is written as 1024, 1024 and
            // then 300 bytes.
            while ((readBytes = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, readBytes);
            }
            copied = true;
        }
        catch (IOException e) {
        }
        finally {
            try {
                if (fos != null)
                    fos.close();
            }
            catch (IOException e) {
            }
            try {
                if (fis != null)
                    fis.close();
            }
            catch (IOException e) {
            }
        }
        // The flag is set only after the whole loop has run, so an exception during the copy
        // deletes the partial file.
        if (!copied) {
            if (configurationTempFile != null)
                configurationTempFile.delete();
            return null;
        }
        return configurationTempFile;
    }

    /**
     * Scans the archive's entries in order and stops at the first entry whose name ends in Comment
     * or in config.cfg. For a config.cfg entry it reads the stream header; if the first value is
     * V2 and there are more than three values, the result is name, description and the second
     * value, so the header V2, a, b, c becomes b, c, a. Otherwise all three stay empty strings.
     * Any failure, including opening the file, is rethrown as a new IOException without a cause.
     */
    private String[] readMetaData(String filePath) throws IOException {
        String[] metaData = new String[] { "", "", "" };
        String configName = "config.cfg";
        String version = "V2";
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(filePath))) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.getName().endsWith("Comment")) {
                    break;
                }
                if (ze.getName().endsWith(configName)) {
                    try {
                        // Errors while reading the header are swallowed, so a damaged entry gives
                        // empty metadata instead of a failure.
                        String[] header = Encryption.readHeaderFromStream(zis);
                        if (header != null && header.length > 0) {
                            if (version.equals(header[0])) {
                                if (header.length > 3) {
                                    metaData[0] = header[2];
                                    metaData[1] = header[3];
                                    metaData[2] = header[1];
                                }
                                break;
                            }
                        }
                    }
                    catch (Exception e) {
                        // ignore Exception
                    }
                    break;
                }
            }
            zis.close();
        }
        catch (Exception ex) {
            throw new IOException();
        }
        return metaData;
    }

}
