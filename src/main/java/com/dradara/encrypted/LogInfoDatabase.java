package com.dradara.encrypted;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.esra.service.ste.SteHandlerV6;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Cache of what a log browser has found on the unit: the date folders of each trigger of a
 * configuration, the log files of each folder, and the system log of the unit from which the
 * syslog entries of the logs are read.
 */
public class LogInfoDatabase {

    /**
     * One day less one millisecond: a folder holds the logs of the whole day of its date.
     */
    private static final long DAY = 86400000L - 1;

    private final Map<String, LinkedList<LogFolderInfo>> triggerFolders = new HashMap<String, LinkedList<LogFolderInfo>>();
    private final Map<LogFolderInfo, List<LogFileInfo>> logFiles = new HashMap<LogFolderInfo, List<LogFileInfo>>();
    private final Map<Integer, IProgressListener> syslogListeners = new HashMap<Integer, IProgressListener>();
    private File syslog;
    private int syslogIndex = -1;

    /**
     * Returns the folders known for the trigger of the configuration, newest first. The list
     * itself is kept, so folders added to it stay in the database.
     *
     * @param configFolder folder name of the configuration
     * @param triggerId id of the trigger
     * @return the folder list
     */
    public synchronized LinkedList<LogFolderInfo> getTriggerFolders(String configFolder, int triggerId) {
        String key = configFolder + "\\T" + triggerId;
        LinkedList<LogFolderInfo> folders = triggerFolders.get(key);
        if (folders == null) {
            folders = new LinkedList<LogFolderInfo>();
            triggerFolders.put(key, folders);
        }
        return folders;
    }

    /**
     * Returns the log files known for a folder. The list itself is kept, so files added to it
     * stay in the database.
     *
     * @param folder the folder
     * @return the file list
     */
    public synchronized List<LogFileInfo> getLogFiles(LogFolderInfo folder) {
        List<LogFileInfo> files = logFiles.get(folder);
        if (files == null) {
            files = new LinkedList<LogFileInfo>();
            logFiles.put(folder, files);
        }
        return files;
    }

    /**
     * Returns the days covered by the known folders of the trigger. Without folders the range is
     * empty: from is Long.MAX_VALUE and to is 0.
     */
    public synchronized TimeRange2 getTimeRange(String configFolder, int triggerId) {
        TimeRange2 range = new TimeRange2();
        range.from = Long.MAX_VALUE;
        range.to = 0;
        for (LogFolderInfo folder : getTriggerFolders(configFolder, triggerId)) {
            range.from = Math.min(range.from, folder.getDate());
            range.to = Math.max(range.to, folder.getDate() + DAY);
        }
        return range;
    }

    public synchronized int getCachedFolderCount() {
        int count = 0;
        for (List<LogFolderInfo> folders : triggerFolders.values()) {
            count += folders.size();
        }
        return count;
    }

    public synchronized int getCachedFileCount() {
        int count = 0;
        for (List<LogFileInfo> files : logFiles.values()) {
            count += files.size();
        }
        return count;
    }

    /**
     * Registers a listener for the download of the system log whose current entry index is the
     * given one.
     *
     * @param syslogIndex current entry index of the system log on the unit
     * @param listener receives the progress of the download
     */
    public synchronized void addProgressListener(int syslogIndex, IProgressListener listener) {
        syslogListeners.put(syslogIndex, listener);
    }

    /**
     * Reads an entry of the system log of the unit. The system log is downloaded once and again
     * only after the unit has written further entries.
     *
     * @param index index of the entry
     * @param progress receives the download progress unless a listener is registered for it
     * @return the entry, or null when the entry is empty
     * @throws IOException when the unit has no system log or it cannot be read
     */
    public synchronized byte[] readSyslogEntry(int index, IProgressListener progress) throws IOException {
        try {
            EthernetConnection connection = WinstConnectionManager.getInstance().getEthernetConnection();
            if (SteHandler.getSteVersion(connection) < 6 || !(SteHandler.get(connection) instanceof SteHandlerV6)) {
                throw new IOException("The unit has no system log");
            }
            SteHandlerV6 steHandler = (SteHandlerV6) SteHandler.get(connection);
            SysLogInfo info = steHandler.getSyslogInfo();
            if (syslog == null || syslogIndex != info.getIndex()) {
                IProgressListener listener = syslogListeners.get(info.getIndex());
                syslog = steHandler.getSysLog(info, listener != null ? listener : progress);
                syslogIndex = syslog == null ? -1 : info.getIndex();
            }
            if (syslog == null) {
                throw new IOException("The system log cannot be read");
            }
            return steHandler.getSyslogEntry(syslog, index);
        } catch (CommunicationException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
