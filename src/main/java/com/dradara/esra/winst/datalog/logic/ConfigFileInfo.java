package com.dradara.esra.winst.datalog.logic;

/**
 * A data log configuration stored in the data log location of a data logger or of
 * a copy of it on the PC: a folder holding the configuration file CONFIG.KCF and
 * the logs recorded with the configuration.
 */
public class ConfigFileInfo {

    /**
     * Name of the configuration file in a configuration folder.
     */
    public static final String CONFIG_FILE_NAME = "CONFIG.KCF";

    private final String configPath;

    private final String folderName;

    private String configName = "";

    private String description = "";

    private boolean active = false;

    /**
     * @param configPath path of the configuration folder
     * @param folderName name of the configuration folder
     */
    public ConfigFileInfo(String configPath, String folderName) {
        this.configPath = configPath;
        this.folderName = folderName;
    }

    /**
     * Identifies the configuration in its data log location.
     */
    public String getConfigId() {
        return configPath.toUpperCase();
    }

    /**
     * Path of the configuration folder.
     */
    public String getConfigPath() {
        return configPath;
    }

    /**
     * Name of the configuration folder.
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * Path of the configuration file, as the data logger names the active
     * configuration.
     */
    public String getFilePath() {
        return configPath + "\\" + CONFIG_FILE_NAME;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = (configName == null) ? "" : configName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = (description == null) ? "" : description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The configuration's name, or its folder when it has none.
     */
    @Override
    public String toString() {
        return configName.isEmpty() ? folderName : configName;
    }
}
