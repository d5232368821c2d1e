package com.dradara.encrypted;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;

/**
 * A date folder of a data log trigger on the unit. Folders are ordered newest first; two infos
 * with the same path stand for the same folder.
 */
public class LogFolderInfo implements Comparable<LogFolderInfo> {

    private final String name;
    private final String path;
    private final long date;
    private final DlgTriggerChannel triggerChannel;
    private boolean filesLoaded;

    /**
     * @param name name of the folder
     * @param path full path of the folder on the unit
     * @param date date of the folder in milliseconds since 1970
     * @param triggerChannel the trigger whose logs the folder holds
     */
    public LogFolderInfo(String name, String path, long date, DlgTriggerChannel triggerChannel) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.triggerChannel = triggerChannel;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDate() {
        return date;
    }

    public DlgTriggerChannel getTriggerChannel() {
        return triggerChannel;
    }

    /**
     * @return true while the log files of the folder held by the database are up to date
     */
    public boolean isFilesLoaded() {
        return filesLoaded;
    }

    public void setFilesLoaded(boolean filesLoaded) {
        this.filesLoaded = filesLoaded;
    }

    @Override
    public int compareTo(LogFolderInfo other) {
        int result = Long.compare(other.date, date);
        return result != 0 ? result : path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LogFolderInfo && path.equals(((LogFolderInfo) obj).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
