package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.logic.Stoppable;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Background thread that deletes logs from the unit, and optionally their local copies. Afterwards
 * it removes directories on the unit that are left empty.
 */
public class DeleteLogThread extends Thread implements Stoppable {

    /** Turns false when the user asks for the stop.
     * */
    protected volatile boolean isRunning = true;
    /** Contains the files to be deleted
     */
    protected LinkedList<LogFileInfo> files = new LinkedList<LogFileInfo>();
    /** Receives the progress and error messages
     */
    protected DeleteListener listener;
    /**
     * Settings.
     */
    private final Settings settings = new Settings(false);
    /**
     * If true then the log file is deleted also from the PC if exists.
     */
    protected boolean deleteFromPC;

    /**
     * Constructs a thread to delete logs
     *
     * @param listener is called on each pass with information
     *        about progress
     * @param filesToDelete - contains the log files that will be deleted
     * @param deleteFromPC if true then the log file should be deleted also from the PC if exists
     */
    public DeleteLogThread(
            DeleteListener listener,
            LinkedList<LogFileInfo> filesToDelete,
            boolean deleteFromPC
    ) {
        super("DeleteLogic");
        this.listener = listener;
        this.files = filesToDelete;
        this.deleteFromPC = deleteFromPC;
    }

    /**
     * Contains all the communication logic
     */
    @Override
    public void run() {
        listener.startProgress();

        if (deleteFromPC) {
            listener.setMainActivity(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Deleting_from_the_unit_and_PC..."));
        } else {
            listener.setMainActivity(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Deleting_from_the_unit..."));
        }

        LinkedList<String> logDirs = new LinkedList<String>();
        LinkedList<String> triggerDirs = new LinkedList<String>();


        int size = files.size();
        LinkedList<LogFileInfo> deletedFiles = new LinkedList<LogFileInfo>();
        int index = 0;
        // The stop flag is checked only before each file, so a deletion already started still
        // completes.
        for (LogFileInfo fileInfo : files) {
            if (isRunning) {
                try {

                    FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
                    Cb12File file1 = new Cb12File(fstHandler, fileInfo.getFilePath());
                    String dir = parentDir(fileInfo.getFilePath());

                    listener.setActityDescriptor(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                            "Deleting_log_file_<0>", new Object[]{
                                fileInfo.getFilePath()
                            }));

                    listener.setPercent(index++ * 100 / size);

                    // Each parent directory is recorded once and checked for emptiness after all
                    // files are processed.
                    if (!(logDirs.contains(dir))) {
                        logDirs.add(dir);
                    }
                    file1.deleteFile();
                    // An entry is marked and collected only when deleteFile returns normally. A
                    // failed file is reported, and the loop goes on to the next one.
                    fileInfo.setDeletedOnUnit(true);
                    deletedFiles.add(fileInfo);

                    // A local copy is removed only when a local path is recorded. The result of
                    // File.delete is not checked, so the entry is marked deleted on the PC either
                    // way.
                    if (deleteFromPC && fileInfo.getLocalPath() != null) {
                        File f = new File(fileInfo.getLocalPath());
                        f.delete();
                        fileInfo.setDeletedOnPC(true);
                    }
                } catch (CommunicationException | IOException ex) {
                    listener.fireErrorMessage(fileInfo.getFilePath() + " can not be deleted. " + ex.getMessage(), ex);
                }
            } else {
                listener.finishProgress();
                break;
            }
        }
        // There are two passes: first the log directories, then their parents. Each is deleted if
        // it is empty. Higher ancestors are not checked.
        triggerDirs = deleteEmptyDirs(logDirs);
        deleteEmptyDirs(triggerDirs);

        // Only files actually deleted on the unit are passed on. After a cancel, these are the
        // files finished so far.
        listener.onFilesProcessed(deletedFiles);
        listener.finishProgress();
    }

    /**
     * Deletes a directory if it is empty. Empty means no subdirectories and no files
     *
     * @param dir a directory to be checked and if empty then deleted
     */
    private void deleteIfEmpty(File dir) {
        if ((dir != null) && dir.isDirectory()) {
            String[] list = dir.list();
            if (list.length == 0) {
                dir.delete();
            }
        }
    }

    /**
     * Deletes all no more necessary dirs
     * @param dirs is a list of directories for checking
     * @return the parent directories of the checked directories
     */
    protected LinkedList<String> deleteEmptyDirs(LinkedList<String> dirs) {
        // A parent is collected only when it differs from the directory, that is, when parentDir
        // really stripped a segment.
        LinkedList<String> rootDirs = new LinkedList<String>();
        for (String dir : dirs) {
            try {
                String triggerDir = parentDir(dir);
                if (!triggerDir.contains(dir)) {
                    rootDirs.add(triggerDir);
                }
                FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
                Cb12File cb12Dir = new Cb12File(fstHandler, dir, true);
                // The directory is deleted only when findFirst finds no entry matching "\*.*" in
                // it.
                IFile d = cb12Dir.findFirst("\\*.*");
                if (d == null) {
                    cb12Dir.deleteFile();
                }

            } catch (CommunicationException | IOException ex) {
                listener.fireErrorMessage(dir + " can not be deleted. " + ex.getMessage(), ex);
            }
        }
        return rootDirs;
    }

    /**
     * Construct the path of the parent directory
     *
     * @param filePath is the path for which we want the path of its parent
     * @return path of the parent dir
     */
    protected String parentDir(String filePath) {
        // Example: "\LOG\TRIG\a.dlg" gives "\LOG\TRIG". A path with no backslash, or only one at
        // index 0, is returned unchanged.
        int i = filePath.lastIndexOf("\\");
        int lastIndex = filePath.length();
        if (i > 0) {
            lastIndex = i;
        }
        return filePath.substring(0, lastIndex);
    }

    /**
     * By default starts the own thread.
     */
    @Override
    public void start2() {
        start();
    }

    /**
     * Sets false to isRunning so the run method will finish.
     */
    @Override
    public void cancel() {
        // This only sets the flag. The run loop sees it before the next file.
        isRunning = false;
    }
}
