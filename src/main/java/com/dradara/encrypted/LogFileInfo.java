package com.dradara.encrypted;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;

import java.io.File;

/**
 * A log file of a data log trigger, as found on the unit (or in an offline data log folder),
 * together with its local copy and its download and deletion state.
 */
public class LogFileInfo {

    private final long time;
    private final String filePath;
    private final long size;
    private final DlgTriggerChannel triggerChannel;
    private String localPath;
    private boolean downloaded;
    private boolean deletedOnUnit;
    private boolean deletedOnPC;

    /**
     * @param time time of the log in milliseconds since 1970
     * @param filePath path of the log file on the unit
     * @param size size of the log file in bytes
     * @param triggerChannel the trigger that recorded the log
     */
    public LogFileInfo(long time, String filePath, long size, DlgTriggerChannel triggerChannel) {
        this.time = time;
        this.filePath = filePath;
        this.size = size;
        this.triggerChannel = triggerChannel;
    }

    public long getTime() {
        return time;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public DlgTriggerChannel getTriggerChannel() {
        return triggerChannel;
    }

    /**
     * @return path of the local copy, or null while there is none
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * @return true once the log was deleted on the unit
     */
    public boolean isDeleted() {
        return deletedOnUnit;
    }

    public void setDeletedOnUnit(boolean deletedOnUnit) {
        this.deletedOnUnit = deletedOnUnit;
    }

    /**
     * @return true once the local copy of the log was deleted on the PC
     */
    public boolean isRemoved() {
        return deletedOnPC;
    }

    public void setDeletedOnPC(boolean deletedOnPC) {
        this.deletedOnPC = deletedOnPC;
    }

    /**
     * A log can be viewed when it has content and its local copy was not deleted.
     */
    public boolean isPreviewable() {
        return size > 0 && !deletedOnPC;
    }

    /**
     * A log that is not a file on this PC must be copied here before it can be viewed.
     */
    public boolean needsLocalFile() {
        return filePath == null || !new File(filePath).isFile();
    }

    /**
     * Two infos stand for the same log when path and time are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LogFileInfo)) {
            return false;
        }
        LogFileInfo other = (LogFileInfo) obj;
        return time == other.time && (filePath == null ? other.filePath == null : filePath.equals(other.filePath));
    }

    @Override
    public int hashCode() {
        return (filePath == null ? 0 : filePath.hashCode()) * 31 + Long.hashCode(time);
    }

    @Override
    public String toString() {
        return filePath;
    }
}
