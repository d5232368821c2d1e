package com.dradara.esra.winst.datalog.logic;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.winst.datalog.logbrowser.DeleteListener;
import com.dradara.esra.winst.datalog.logbrowser.DeleteLogThread;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.LinkedList;

/**
 * Deletes log files from the local tree, and optionally their PC copies, reporting progress for
 * each file.
 */
public class DeleteLogFilesTask extends DeleteLogThread
{
    
    /**
     * Constructor
     * @param handler
     * @param filesToDelete
     * @param deleteFromPC
     */
    public DeleteLogFilesTask(DeleteListener handler, LinkedList<LogFileInfo> filesToDelete, boolean deleteFromPC) {
        super (handler, filesToDelete, deleteFromPC);
    }
    
    /**
     * Deletes the files and reports the progress to the listener
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        listener.startProgress();
        listener.setMainActivity(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete"));               
        LinkedList<String> logDirs = new LinkedList<String>(); // list of log directories
        LinkedList<String> triggerDirs = new LinkedList<String>(); // list of trigger directories

        int size = files.size();
        @SuppressWarnings("unchecked")
        LinkedList<LogFileInfo> deletedFiles = new LinkedList();
        int index = 0;
        for (LogFileInfo fileInfo : files) {
            // Cancellation stops before the next file. Files already processed are still reported
            // through onFilesProcessed below.
            if (!isRunning) {
                listener.finishProgress();
                break;
            }
            String dir = parentDir(fileInfo.getFilePath()); // parent directory
            
            listener.setActityDescriptor(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Deleting_log_file_<0>", new Object[]{fileInfo.getFilePath()}));
            listener.setPercent(index++ * 100 / size);
            // Each parent directory is collected once, in the order it is first seen.
            if (!logDirs.contains(dir)) {
                logDirs.add(dir);
            }
            // The file is marked deleted only when File.delete succeeds or no path is known.
            boolean deleted = true;
            if (fileInfo.getFilePath() != null) {
                File file = new File(fileInfo.getFilePath());
                deleted = file.delete();
            }
            if (deleted) {
                fileInfo.setDeletedOnUnit(true);
                deletedFiles.add(fileInfo);
            }
            // The PC copy is removed only when requested and only when a local path is known.
            if (deleteFromPC && fileInfo.getLocalPath() != null) {
                //Delete it in Local File System
                File file = new File(fileInfo.getLocalPath());
                file.delete();
                fileInfo.setDeletedOnPC(true);
            }
        }
        
        // Two passes: first over the log directories, then over the parent directories returned
        // for them.
        triggerDirs = deleteEmptyDirs(logDirs);
        deleteEmptyDirs(triggerDirs);
        
        listener.onFilesProcessed(deletedFiles);
        listener.finishProgress();
    }
    
    /**
     * Collects the parent directories of the given directories
     * 
     * @param dirs to be checked
     * @return the parent directories
     */
    @Override
    protected LinkedList<String> deleteEmptyDirs(LinkedList<String> dirs)
    {
        // Returns each directory's parent, except where the parent string contains the directory's
        // own path.
        LinkedList<String> rootDirs =  new LinkedList<String>();
        
        for (String dir : dirs) {
            String triggerDir = parentDir(dir);
            if (!triggerDir.contains(dir)) {
                rootDirs.add(triggerDir);
            }
        }
        return rootDirs;
    }
}
