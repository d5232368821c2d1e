/*
 * Finds the date folders and log files on a datalogger for a set of triggers. scanTriggers lists
 * the date folders under each selected trigger and inserts any new ones into the LogInfoDatabase
 * folder list, newest first. readLogFiles then takes the folders whose day overlaps a time range.
 * For folders not yet loaded, it reads the .KCF files from disk into the database's file list,
 * sorted by time, and passes each folder's in-range files to listener.onFilesChanged. Both loops
 * check listener.isCanceled() and isRunning between items and return false when either stops them.
 * stop() may be called from another thread.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogFolderInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.property.MeasurementContainer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * This class finds all the trigger folders on the disk and subfolders.
 */
public class LogFileScanner {

    /**
     * Volatile, so a stop() from another thread is seen by the running loops. Only the initializer
     * and stop() write it, so once a scanner is stopped it stays stopped.
     */
    public volatile boolean isRunning = true;
    /**
     * Parses a folder name, minus its first character, as yyMMdd in the configured time zone. The
     * result is the folder's midnight in epoch milliseconds.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyMMdd");
    /**
     * Parses the first six characters of a file name as HHmmss in UTC. The result is a plain
     * offset in milliseconds that is added to the folder's midnight.
     */
    private final SimpleDateFormat timeFormatter = new SimpleDateFormat("HHmmss");
    private final DataLogLogic dataLogic;

    public LogFileScanner(DataLogLogic dataLogic) {
        this.dataLogic = dataLogic;
        // Folder dates use the time zone from the settings rather than the JVM default. File
        // times are parsed in UTC so they form a plain offset from the folder's midnight.
        dateFormatter.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Scans the selected triggers and all their subfolders.
     */
    public boolean scanTriggers(MeasurementContainer mc, LogInfoDatabase logInfoDB, List<DlgTriggerChannel> triggers, ConfigFileInfo kcfFileInfo, LogTransferListener listener, int phaseId) throws IOException {
        double actPercent = 0;
        // Each trigger adds an equal share of 100 percent. With an empty list the division gives
        // Infinity, but the loop never runs, so the method returns true without reporting any
        // percent.
        double unit = 100 / ((double) triggers.size());
        for (DlgTriggerChannel triggerChannel : triggers) {
            if (listener.isCanceled() || !isRunning) {
                return false;
            }
            try {
                scanTrigger(mc, logInfoDB, triggerChannel, kcfFileInfo, listener);
            }catch(CommunicationException e){
                // Converts the communication error into an IOException that carries only its
                // message, so callers of this method deal with one exception type.
                throw new IOException(e.getLocalizedMessage());
            }
            actPercent += unit;            
            // The cast truncates. For example, 3 triggers report 33, 66 and then 100.
            listener.setPercent(phaseId, (int)actPercent);
        }
        return true;
    }

    /**
     * Scans one selected trigger and all its subfolders.
     */
    private void scanTrigger(MeasurementContainer mc, LogInfoDatabase logInfoDB, DlgTriggerChannel triggerChannel, ConfigFileInfo kcfFileInfo, LogTransferListener listener) throws CommunicationException, IOException {
        // Only triggers whose managed channel is found and selected are scanned. Any other trigger
        // is skipped without a warning.
        ManagedChannel manCh = mc.getProperties().getMcc().getChannelHandler().findManagedChannelInAllChg(mc.getProperties().getMcc(), mc.getMcd(), triggerChannel);
        if (manCh != null && manCh.isSelected()) {
            // For example, trigger id 3 gives "<configPath>\T3".
            String rootPath = kcfFileInfo.getConfigPath() + "\\T" + triggerChannel.getTriggerId();
            IFile dateFolder = dataLogic.getFileSystem().mkFile(rootPath);
            // findFirst and findNext step through the directory entries. Every branch below must
            // call findNext, or the loop keeps seeing the same entry.
            IFile folder = dateFolder.findFirst("\\*.*");            
            // New folders found below are inserted into the list returned here.
            LinkedList<LogFolderInfo> triggerFolders = logInfoDB.getTriggerFolders(kcfFileInfo.getFolderName(), triggerChannel.getTriggerId());
            while (folder != null && !listener.isCanceled() && isRunning) {
                if (folder.isDirectory()) {
                    try {
                        // A name that does not parse throws ParseException, which is logged as a
                        // corrupt folder and skipped.
                        long folderdateTime = dateFormatter.parse(folder.getName().substring(1)).getTime();
                        LogFolderInfo folderInfo = new LogFolderInfo(folder.getName(), rootPath + "\\" + folder.getName(), folderdateTime, triggerChannel);
                        // indexOf uses LogFolderInfo equality, so a folder that is already listed
                        // is not inserted twice.
                        int index = triggerFolders.indexOf(folderInfo);
                        if (index < 0) {
                            insertFolderSorted(triggerFolders, folderInfo);
                        } else {
                            folderInfo = triggerFolders.get(index);
                        }
                        folder = dateFolder.findNext();
                    } catch (ParseException pe) {
                        listener.fireWarningMessage("Corrupt folder name detected: " + rootPath + "\\" + folder.getName());
                        folder = dateFolder.findNext();
                    }
                } else {
                    // Plain files directly under the trigger folder are reported one by one
                    // through onFileChanged.
                    listener.onFileChanged(folder);
                    folder = dateFolder.findNext();
                }
            }
        }
    }

    /**
     * Inserts a new folder item, keeping the newest folders first.
     */
    private void insertFolderSorted(List<LogFolderInfo> list, LogFolderInfo info) {
        // The new folder goes before the first entry whose date is less than or equal to its own,
        // which keeps dates in descending order. For example, inserting 25 into [30,20,10] lands
        // at index 1, giving [30,25,20,10]. On an equal date the new folder comes first. If no
        // entry qualifies, including when the list is empty, the folder is appended.
        int index;
        boolean added = false;
        for (index = 0; index < list.size(); index++) {
            if (list.get(index).getDate() <= info.getDate()) {
                list.add(index, info);
                added = true;
                break;
            }
        }
        if (!added) {
            list.add(info);
        }
    }

    /**
     * Reads the log files from the disk for updating the table.
     */
    public boolean readLogFiles(LogInfoDatabase logInfoDB, List<DlgTriggerChannel> triggers, ConfigFileInfo kcfFileInfo, LogTransferListener listener, long from, long to, int phaseId) throws CommunicationException, IOException {
        List<LogFolderInfo> folders = new LinkedList<LogFolderInfo>();
        List<LogFileInfo> fileInfos;
        int counterFoldersToBeRead = 0;
        listener.setPercent(phaseId, 0, 5, 2000L);
        for (DlgTriggerChannel channel : triggers) {
            // firstFolder is cleared after the first folder of each trigger, whether or not that
            // folder is in range. So only the trigger's first listed folder (the newest, given
            // insertFolderSorted's order) can force a reload here.
            boolean firstFolder = true;
            for (LogFolderInfo fi : logInfoDB.getTriggerFolders(kcfFileInfo.getFolderName(), channel.getTriggerId())) {
                // A folder covers one day, from its date up to its date plus 24 hours. It is
                // selected when that day overlaps [from, to]. For example, a from at noon of the
                // folder's day still selects it, because date + 24h > from.
                if ((fi.getDate() + TimeUnit.DAYS.toMillis(1) > from && fi.getDate() <= to)) {
                    // In offline mode every selected folder is reloaded from disk.
                    if (firstFolder || dataLogic.isOffline()) {
                        fi.setFilesLoaded(false);
                    }
                    if (!fi.isFilesLoaded()) {
                        counterFoldersToBeRead++;
                    }
                    folders.add(fi);
                    firstFolder = false;
                } else {
                    firstFolder = false;
                }
            }
        }
        // Uses LogFolderInfo's natural ordering, which mixes the folders of all triggers into one
        // sequence.
        Collections.sort(folders);
        int actPercent = 0;
        for (LogFolderInfo fi : folders) {
            if (listener.isCanceled() || !isRunning) {
                return false;
            }
            if (fi.isFilesLoaded()) {
                listener.onFilesChanged(filterByTime(logInfoDB.getLogFiles(fi), from, to));
            } else {
                // With n folders to read, the k-th (from 0) spans k/n*95 to (k+1)/n*95. For
                // example, n=4 gives 0–23, 23–47, 47–71 and 71–95. n is at least 1 whenever this
                // branch runs, because only folders counted as unloaded reach it.
                int startPercent = (int)(actPercent /(double) counterFoldersToBeRead * 95);
                actPercent++;                
                listener.setPercent(phaseId, startPercent, (int)((actPercent / (double)counterFoldersToBeRead) * 95) , 10000L);
                IFile rootFolder = dataLogic.getFileSystem().mkFile(fi.getPath());
                IFile logFile = rootFolder.findFirst("\\*.KCF");
                // The list stored for this folder is emptied and refilled in place, so earlier
                // entries are dropped.
                fileInfos =(logInfoDB.getLogFiles(fi));
                fileInfos.clear();
                while (logFile != null && !listener.isCanceled() && isRunning) {
                    // Only names of 12 characters are accepted, such as an 8-character stem plus
                    // ".KCF".
                    if (logFile.getName().length() != 12) {
                        listener.fireWarningMessage("Invalid log file name: " + fi.getPath() + "\\" + logFile.getName());
                    } else if (logFile.getFileSize() > 0) {
                        try {
                            // For example, a name starting "123456" adds 12h34m56s, which is
                            // 45296000 ms, to the folder's midnight.
                            LogFileInfo fileInfo = new LogFileInfo(fi.getDate() + timeFormatter.parse(logFile.getName().substring(0, 6)).getTime(), fi.getPath() + "\\" + logFile.getName(), logFile.getFileSize(), fi.getTriggerChannel());
                            insertFileSorted(fileInfos, fileInfo);
                        } catch (ParseException pe) {
                            listener.fireWarningMessage("Invalid log file name: " + fi.getPath() + "\\" + logFile.getName());
                        }
                    } else {
                        listener.fireWarningMessage("Invalid file with 0 byte length: " + fi.getPath() + "\\" + logFile.getName());
                    }
                    logFile = rootFolder.findNext();
                }
                // Marks the folder as loaded, so later calls reuse the stored list unless the
                // first-folder or offline rule forces a new read.
                fi.setFilesLoaded(true);
                listener.onFilesChanged(filterByTime(fileInfos, from, to));
            }
        }
        return true;
    }

    /**
     * Keeps files whose time lies within [from, to], with both ends included. It returns a new
     * list and leaves the stored one unchanged. A null list gives an empty result.
     */
    private List<LogFileInfo> filterByTime(List<LogFileInfo> list, long from, long to) {
        List<LogFileInfo> ret = new LinkedList<LogFileInfo>();
        if (list != null) {
            for (LogFileInfo fileInfo : list) {
                if (fileInfo.getTime() >= from && fileInfo.getTime() <= to) {
                    ret.add(fileInfo);
                }
            }
        }
        return ret;
    }

    /**
     * Inserts a new file item, keeping the files ordered by time.
     */
    private void insertFileSorted(List<LogFileInfo> list, LogFileInfo file) {
        // Scans from the back and inserts after the last entry whose time is less than or equal to
        // the new one, keeping times ascending. For example, 25 goes into [10,20,30] at index 2.
        // Equal times keep their arrival order. If no entry qualifies, the file goes at the front.
        int index;
        boolean added = false;
        for (index = list.size() - 1; index >= 0; index--) {
            if (added) {
                break;
            }
            if (list.get(index).getTime() <= file.getTime()) {
                list.add(index + 1, file);
                added = true;
            }
        }
        if (!added) {
            list.add(0, file);
        }
    }

    /**
     * Stops the scanner.
     */
    public void stop() {
        // The running loops exit at their next isRunning check. Nothing resets the flag
        // afterwards.
        isRunning = false;
    }
}
