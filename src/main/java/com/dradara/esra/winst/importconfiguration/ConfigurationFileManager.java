package com.dradara.esra.winst.importconfiguration;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.winst.datalog.actions.DlgEthernetConfigurationAction;
import com.dradara.esra.winst.licensing.OperatorLicenseState;
import com.dradara.esra.winst.measurement.actions.ConfigurationAction;
import com.dradara.esra.winst.openproject.OpenProjectManager;
import com.dradara.licensing.License;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.LicenseManager;
import com.dradara.project.IFileManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;
import com.dradara.util.ui.KBAbstractAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Action;

/**
 * Keeps the measurement and data log configuration files held by the opened project. They are
 * read when a project is opened, saved with the project and offered in the menus.
 */
public class ConfigurationFileManager implements IFileManager {

    /**
     * Kinds of configuration file, by file extension.
     */
    public enum CONFIG_TYPE {
        EMC(ProjectFileManager.ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION),
        MMC(ProjectFileManager.ESRA_MEASUREMENT_ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION),
        XMC(ProjectFileManager.XML_CONFIGURATION_FILE_EXTENSION),
        DCC(ProjectFileManager.ETH_DLG2_CONFIG_FILE_EXTENSION),
        EDC(ProjectFileManager.ESRA_MEASUREMENT_ENCRYPTED_DLG_CONFIGURATION_FILE_EXTENSION),
        XDC(ProjectFileManager.DLG_XML_CONFIGURAITON_FILE_EXTENSION),
        UNKNOWN("");

        private final String extension;

        private CONFIG_TYPE(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }

        /**
         * @return true for the data log configuration types
         */
        public boolean isDataLog() {
            return this == DCC || this == EDC || this == XDC;
        }
    }

    /**
     * A configuration file as offered for selection.
     */
    public static abstract class ConfigFileEntry {

        public abstract String getName();

        public abstract File getFile();
    }

    /**
     * A configuration file of the project, with the menu action that opens it.
     */
    public static class ConfigurationFile extends ConfigFileEntry {

        private final File file;
        private final String name;
        private final String description;
        private final boolean withAction;
        private Action action = null;

        /**
         * @param file the configuration file
         * @param name the name shown for it
         * @param description its description
         * @param withAction whether the file gets a menu action that opens it
         */
        public ConfigurationFile(File file, String name, String description, boolean withAction) {
            this.file = file;
            this.name = name;
            this.description = description;
            this.withAction = withAction;
        }

        @Override
        public File getFile() {
            return file;
        }

        @Override
        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /**
         * @return the menu action opening this file, or null if it has none (yet)
         */
        public Action getAction() {
            return action;
        }
    }

    private static ConfigurationFileManager instance = null;

    private Vector<ConfigurationFile> files = new Vector<ConfigurationFile>();

    private Vector<ConfigurationFile> previousFiles = null;

    private ConfigurationFileManager() {
    }

    /**
     * Creates the manager and registers it for project opening and saving.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ConfigurationFileManager();
            ProjectFileManager.get().addFileManager(instance);
            OpenProjectManager.getInstance().addFileManagerListener(instance);
        }
    }

    public static synchronized ConfigurationFileManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Returns the kind of configuration held by the named file, e.g. DCC for "log.DCC".
     *
     * @param fileName the file name or path
     * @return the type, UNKNOWN for other extensions
     */
    public static CONFIG_TYPE getConfigType(String fileName) {
        String extension = ProjectFileManager.getFileExtension(fileName).toLowerCase(Locale.ENGLISH);
        for (CONFIG_TYPE type : CONFIG_TYPE.values()) {
            if (type != CONFIG_TYPE.UNKNOWN && type.getExtension().equals(extension)) {
                return type;
            }
        }
        return CONFIG_TYPE.UNKNOWN;
    }

    /**
     * @return the configuration files of the project
     */
    public Vector<ConfigurationFile> getFiles() {
        return files;
    }

    /**
     * @return the first data log configuration file of the project, or null if it has none
     */
    public File getConfigurationFile() {
        for (ConfigurationFile configurationFile : files) {
            if (getConfigType(configurationFile.getFile().getName()).isDataLog()) {
                return configurationFile.getFile();
            }
        }
        return null;
    }

    /**
     * Adds a configuration file to the project. A file of the same name replaces the one held.
     *
     * @param file the configuration file
     * @param name the name shown for it
     * @param description its description
     * @param withAction whether the file gets a menu action that opens it
     */
    public void addFile(File file, String name, String description, boolean withAction) {
        Vector<ConfigurationFile> replaced = new Vector<ConfigurationFile>();
        for (int i = files.size() - 1; i >= 0; i--) {
            if (files.get(i).getFile().getName().equalsIgnoreCase(file.getName())) {
                replaced.add(files.remove(i));
            }
        }
        removeActions(replaced);
        files.add(new ConfigurationFile(file, name, description, withAction));
    }

    // IFileManager methods ///////////////////////////////////////////////////

    @Override
    public String[] getSupportedFiles() {
        String[] extensions = new String[CONFIG_TYPE.values().length - 1];
        for (int i = 0; i < extensions.length; i++) {
            extensions[i] = CONFIG_TYPE.values()[i].getExtension();
        }
        return extensions;
    }

    @Override
    public void startOpening() {
        previousFiles = files;
        files = new Vector<ConfigurationFile>();
    }

    /**
     * Copies the configuration file of the project into a temporary file and adds it with a menu
     * action, named after the file.
     */
    @Override
    public void open(VirtualFile file) throws IOException {
        if (file == null) {
            return;
        }
        // The zipped project opener either hands the content over or leaves the file in the
        // project's temp folder.
        File configurationFile = new TempFile(new File(ProjectFileManager.get().getDir()), file.getName());
        if (file.getBuff() != null) {
            FileOutputStream out = new FileOutputStream(configurationFile);
            try {
                out.write(file.getBuff());
            } finally {
                out.close();
            }
        }
        configurationFile.deleteOnExit();
        addFile(configurationFile, ProjectFileManager.getFileNameWithoutExtension(file.getName()), "", true);
    }

    @Override
    public void canceledOpening() {
        files = previousFiles;
        previousFiles = null;
    }

    @Override
    public void opened(Project project) {
        if (previousFiles != null) {
            removeActions(previousFiles);
        }
        previousFiles = null;
        createActions();
    }

    /**
     * Offers the configuration files of the project in the menus, if the license grants the data
     * log and measurement plug-in for ESRA or DCU: measurement configurations in the measurement
     * menu, data log configurations among the Ethernet data log configurations.
     */
    void createActions() {
        int esraLevel = LicenseManager.getInstance().getLicenseLevel(LevelDescriptor.LEVEL_24, License.LICENSE_TYPE.ESRA);
        int dcuLevel = LicenseManager.getInstance().getLicenseLevel(LevelDescriptor.LEVEL_24, License.LICENSE_TYPE.DCU);
        if (esraLevel == 0 && dcuLevel == 0) {
            return;
        }
        boolean temporary = Boolean.TRUE.equals(OperatorLicenseState.getInstance().isTemporaryOperatorLicense());
        for (ConfigurationFile configurationFile : files) {
            if (!configurationFile.withAction || configurationFile.action != null) {
                continue;
            }
            try {
                if (getConfigType(configurationFile.getFile().getName()).isDataLog()) {
                    configurationFile.action = new DlgEthernetConfigurationAction(configurationFile.getName(),
                            configurationFile.getFile(), configurationFile.getDescription(), esraLevel, new LicenseChecker());
                } else {
                    configurationFile.action = new ConfigurationAction(configurationFile.getName(), configurationFile.getFile(),
                            configurationFile.getDescription(), esraLevel, dcuLevel, new LicenseChecker(), temporary);
                }
            } catch (RuntimeException | LinkageError e) {
                System.err.println("No menu entry for the configuration " + configurationFile.getName() + ": " + e);
            }
        }
    }

    private static void removeActions(Vector<ConfigurationFile> configurationFiles) {
        for (ConfigurationFile configurationFile : configurationFiles) {
            if (configurationFile.action instanceof KBAbstractAction) {
                FrameWork.getInstance().removeAction((KBAbstractAction) configurationFile.action);
            }
            configurationFile.action = null;
        }
    }

    @Override
    public void save(String name, Project project, String comment, ProjectFileManager projectFileManager)
            throws IOException {
        for (ConfigurationFile configurationFile : files) {
            projectFileManager.addFileAs(configurationFile.getFile().getName(), configurationFile.getFile());
        }
    }

    @Override
    public void saved() {
    }

    @Override
    public void clear() {
        removeActions(files);
        files = new Vector<ConfigurationFile>();
        previousFiles = null;
    }
}
