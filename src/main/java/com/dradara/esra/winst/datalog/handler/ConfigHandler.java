package com.dradara.esra.winst.datalog.handler;

import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.handlers.kcf.ConfigKCFWriter;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.IProgressListener;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.ProgressAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Handles the data log configurations in the data log location of a data logger,
 * or of a copy of it on the PC: each configuration is a folder holding the
 * configuration file CONFIG.KCF; the INI file of the location names the
 * configuration file the data logger records with.
 */
public class ConfigHandler {

    /**
     * Prefix of the configuration folders created when a configuration is uploaded.
     */
    private static final String CONFIG_FOLDER_PREFIX = "CFG";

    /**
     * Local copies of the downloaded configuration files, by configuration id.
     */
    private static final Map<String, File> localConfigs = new HashMap<String, File>();

    /**
     * The data log location the configurations were listed from last.
     */
    private static DataLogLogic currentLogic;

    private static volatile boolean cancelled = false;

    private static boolean lastLocal = false;

    private ConfigHandler() {
    }

    /**
     * Header of a data log configuration file.
     */
    public static class DataLogHeader {

        private final String name;

        private final String description;

        private final String comment;

        DataLogHeader(String name, String description, String comment) {
            this.name = name;
            this.description = description;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * Name, description and comment as read from a configuration header.
     */
    public static class HeaderInfo {

        private String name = "";

        private String description = "";

        private String comment = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * Lists the configurations of the data log location, the active one marked.
     *
     * @param level the level of the user
     * @param withUnnamed whether configurations whose file has no readable header are listed too
     * @param options cleared when the user cancels the listing
     * @return the configurations, or null if the location cannot be read
     */
    public static LinkedList<ConfigFileInfo> loadConfigurations(int level, boolean withUnnamed, DataLogLogic logic,
            IProgressListener pl, ProgressOptions options) {
        cancelled = false;
        currentLogic = logic;
        LinkedList<ConfigFileInfo> configs = new LinkedList<ConfigFileInfo>();
        try {
            String activePath = logic.isIniExists() ? getActiveConfigPath(logic) : null;
            IFile location = logic.getFileSystem().mkFile(logic.getDlgLocation());
            // The folders are collected first, as looking into one disturbs the unit's listing.
            LinkedList<IFile> folders = new LinkedList<IFile>();
            for (IFile folder = location.findFirst("*.*"); folder != null; folder = location.findNext()) {
                folders.add(folder);
            }
            for (IFile folder : folders) {
                if (cancelled || options != null && !options.isState()) {
                    cancelled = true;
                    break;
                }
                if (!folder.isDirectory()) {
                    continue;
                }
                ConfigFileInfo info = new ConfigFileInfo(folder.getPath(), folder.getName());
                IFile configFile = logic.getFileSystem().mkFile(info.getFilePath());
                if (!configFile.exists()) {
                    continue;
                }
                DataLogHeader header = null;
                try (InputStream in = configFile.createInputStream()) {
                    header = readHeader(in);
                } catch (IOException ex) {
                    header = null;
                }
                if (header == null && !withUnnamed) {
                    continue;
                }
                if (header != null) {
                    info.setConfigName(header.getName());
                    info.setDescription(header.getDescription());
                }
                info.setActive(activePath != null && activePath.equalsIgnoreCase(configFile.getPath()));
                configs.add(info);
            }
        } catch (IOException | CommunicationException ex) {
            return null;
        }
        return configs;
    }

    /**
     * Whether the INI file naming the active configuration exists.
     */
    public static boolean isIniFilePresent(DataLogLogic logic) {
        try {
            String iniLocation = logic.getInitLocation();
            return iniLocation != null && logic.getFileSystem().mkFile(iniLocation).exists();
        } catch (IOException | CommunicationException ex) {
            return false;
        }
    }

    /**
     * The path of the configuration file the INI file names, null without INI file.
     */
    public static String getActiveConfigPath(DataLogLogic logic) throws IOException {
        try {
            String iniLocation = logic.getInitLocation();
            if (iniLocation == null) {
                return null;
            }
            IFile ini = logic.getFileSystem().mkFile(iniLocation);
            if (!ini.exists()) {
                return null;
            }
            try (InputStream in = ini.createInputStream()) {
                String path = new String(readAll(in), StandardCharsets.ISO_8859_1).trim();
                return path.isEmpty() ? null : logic.resolveConfigPath(path);
            }
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Makes no configuration the active one: the INI file is removed.
     */
    public static void resetActiveConfiguration(DataLogLogic logic) throws CommunicationException {
        try {
            String iniLocation = logic.getInitLocation();
            if (iniLocation != null) {
                IFile ini = logic.getFileSystem().mkFile(iniLocation);
                if (ini.exists()) {
                    ini.deleteFile();
                }
            }
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
    }

    /**
     * Lets the data logger record with the given configuration file.
     *
     * @return whether the data logger accepted the configuration (the caller reads the INI file
     *         the data logger writes when it reports an error)
     */
    public static boolean activateConfig(AbstractTCHConnection connection, DataLogLogic logic, String filePath,
            IProgressListener pl) {
        try {
            pl.setMainActivity(filePath);
            DlgHandler.create(connection, logic.getNodeNumber()).switchCfgTCH(filePath);
            return true;
        } catch (CommunicationException ex) {
            pl.fireErrorMessage(ex.getMessage(), ex);
            return false;
        } finally {
            pl.finishProgress();
        }
    }

    public static void startLogging(AbstractTCHConnection connection, DataLogLogic logic) throws CommunicationException {
        DlgHandler.create(connection, logic.getNodeNumber()).startLoggingTCH();
    }

    public static void stopLogging(AbstractTCHConnection connection, DataLogLogic logic) throws CommunicationException {
        DlgHandler.create(connection, logic.getNodeNumber()).stopLoggingTCH();
    }

    /**
     * Copies the configuration file to the PC.
     *
     * @param level the level of the user
     * @return the local copy, or null if the copy was cancelled
     * @throws IOException if the file cannot be read from the data log location
     * @throws InvalidDigestException if the copy is not as long as the file in the location
     */
    public static File downloadConfiguration(ConfigFileInfo info, int level, DataLogLogic logic)
            throws IOException, InvalidDigestException {
        return downloadConfiguration(info, level, logic, new com.dradara.util.ProgressAdapter());
    }

    public static File downloadConfiguration(ConfigFileInfo info, int level, DataLogLogic logic, IProgressListener pl)
            throws IOException, InvalidDigestException {
        cancelled = false;
        File local = localConfigs.get(info.getConfigId());
        lastLocal = local != null && local.exists();
        if (lastLocal) {
            return local;
        }
        pl.setActityDescriptor(info.getFilePath());
        IFile source;
        try {
            source = logic.getFileSystem().mkFile(info.getFilePath());
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
        File copy = TempFile.createTempFile("DLG", ConfigFileInfo.CONFIG_FILE_NAME);
        long length = 0;
        try (InputStream in = source.createInputStream(); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[Math.max(1024, logic.getBufferSize())];
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                length += read;
            }
        }
        if (cancelled) {
            copy.delete();
            return null;
        }
        if (length != source.getFileSize()) {
            copy.delete();
            throw new InvalidDigestException(info.getFilePath());
        }
        localConfigs.put(info.getConfigId(), copy);
        return copy;
    }

    /**
     * Whether the configuration asked for last was copied to the PC before.
     */
    public static boolean hasLocalConfig() {
        return lastLocal;
    }

    public static void cancelDownload() {
        cancelled = true;
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    /**
     * Forgets the local copies and a cancel request.
     */
    public static void reset() {
        cancelled = false;
        lastLocal = false;
        localConfigs.clear();
    }

    /**
     * Copies a file to the given path.
     */
    public static void storeConfigFile(String path, File file) throws IOException {
        Files.copy(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Reads the header of a data log configuration file, null if it has none.
     */
    public static DataLogHeader readHeader(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readHeader(in);
        } catch (IOException ex) {
            return null;
        }
    }

    private static DataLogHeader readHeader(InputStream in) throws IOException {
        ContainerHeaderChunk header = new ConfigKCFReader().readHeaderChunk(in, 1);
        String text = header.getStringValue(StringChunk.StringType.COMMENT);
        String name = header.getStringValue(StringChunk.StringType.CFG_NAME);
        if (text == null && name == null) {
            return null;
        }
        return new DataLogHeader(name == null ? "" : name,
                text == null ? "" : ConfigKCFWriter.getDescriptionFromHeader(text),
                text == null ? "" : ConfigKCFWriter.getCommentFromHeader(text));
    }

    /**
     * Gives a configuration file the extension of its format: EDC for a
     * configuration packed as archive, DCC for an older one.
     */
    public static File readConfiguration(File kcfFile) throws IOException {
        File configuration;
        try (InputStream in = new FileInputStream(kcfFile)) {
            configuration = new ConfigKCFReader().read(in, null);
        }
        boolean packed = false;
        if (configuration != null) {
            try (ZipFile zip = new ZipFile(configuration)) {
                packed = true;
            } catch (IOException ex) {
                packed = false;
            }
        }
        File typed = new File(kcfFile.getPath() + "." + (packed ? "EDC" : "DCC"));
        storeConfigFile(typed.getPath(), kcfFile);
        return typed;
    }

    /**
     * Reads a configuration file into a new data log container.
     */
    public static MeasurementContainer createContainer(File configFile) throws IOException {
        EsraDataLogConfig mp = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), false);
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        mp.addMeasurementContainer(mc);
        MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
        mcc.setMcChartHandler(new DataLogChartHandler());
        mp.setMcc(mcc);
        mc.setProperties(mp);
        mcc.getFileHandler().read(mc, configFile, new ProgressAdapter(), mcc.getFileManager());
        return mc;
    }

    /**
     * Reads the configuration from the location listed last into a new data log
     * container, null if it cannot be read.
     */
    public static MeasurementContainer loadMeasurementContainer(ConfigFileInfo info, IProgressListener pl) {
        try {
            File local = downloadConfiguration(info, 0, currentLogic, pl);
            return (local == null) ? null : createContainer(readConfiguration(local));
        } catch (IOException | InvalidDigestException ex) {
            pl.fireErrorMessage(ex.getMessage(), ex);
            return null;
        } finally {
            pl.finishProgress();
        }
    }

    /**
     * Writes the configuration of the container to the data log location: into the
     * folder set as the configuration path of the location when it may be
     * overwritten, else into a new folder.
     *
     * @param activate whether the data logger records with the configuration afterwards
     * @param overwrite whether the set configuration folder may be overwritten
     * @param deleteLogs whether the logs of the overwritten configuration are deleted
     * @param stopLogging whether the data logger stops recording before the upload
     * @param oldFormat whether the configuration is written in the older DCC format
     * @return the written configuration file, null if it could not be written
     */
    public static IFile uploadConfiguration(AbstractTCHConnection connection, EsraDataLogProperties properties,
            MeasurementContainer mc, DataLogLogic logic, boolean activate, IProgressListener pl, boolean overwrite,
            boolean deleteLogs, boolean stopLogging, boolean oldFormat) {
        try {
            if (stopLogging && !logic.isOffline()) {
                stopLogging(connection, logic);
            }
            File local = TempFile.createTempFile("DLG", ConfigFileInfo.CONFIG_FILE_NAME);
            MeasurementFileType type = oldFormat ? ESRAFileTypes.DCC : ESRAFileTypes.EDC;
            properties.getMcc().getFileHandler().write(mc, type, local, new ProgressAdapter(), properties.getMcc().getFileManager());

            String folderPath = logic.getDlgConfigPathOnBoard();
            if (!overwrite || folderPath == null || folderPath.isEmpty()) {
                folderPath = newFolderPath(logic);
            }
            IFile folder = logic.getFileSystem().mkFile(folderPath);
            if (!folder.exists()) {
                folder.mkDirs();
            } else if (deleteLogs) {
                deleteContent(folder);
            }
            IFile target = logic.getFileSystem().mkFile(folderPath + "\\" + ConfigFileInfo.CONFIG_FILE_NAME);
            try (InputStream in = new FileInputStream(local); OutputStream out = target.createOutputStream()) {
                byte[] buffer = new byte[Math.max(1024, logic.getBufferSize())];
                for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            }
            local.delete();
            if (activate && !logic.isOffline()) {
                activateConfig(connection, logic, target.getPath(), pl);
            }
            return target;
        } catch (IOException | CommunicationException ex) {
            pl.fireErrorMessage(ex.getMessage(), ex);
            return null;
        } finally {
            pl.finishProgress();
        }
    }

    /**
     * Path of a configuration folder not yet in the data log location.
     */
    private static String newFolderPath(DataLogLogic logic) throws IOException, CommunicationException {
        String location = logic.getDlgLocation();
        for (int number = 1;; number++) {
            IFile folder = logic.getFileSystem().mkFile(location, CONFIG_FOLDER_PREFIX + String.format("%03d", number));
            if (!folder.exists()) {
                return folder.getPath();
            }
        }
    }

    private static void deleteContent(IFile folder) throws IOException {
        // The entries are collected first, as deleting disturbs the listing.
        LinkedList<IFile> content = new LinkedList<IFile>();
        for (IFile file = folder.findFirst("*.*"); file != null; file = folder.findNext()) {
            content.add(file);
        }
        for (IFile file : content) {
            if (file.isDirectory()) {
                deleteContent(file);
            }
            file.deleteFile();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
