package com.dradara.encrypted;

import com.dradara.esra.winst.datalog.bup.ui.LogDeletionListener;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.LinkedList;

/**
 * Deletes downloaded log files from the bulk download folder, and the trigger and configuration
 * folders that become empty. The files that are gone afterwards are handed to the listener.
 */
public class LogDeleteTask extends LogCollectionTask {

    private final LogDeletionListener listener;
    private final LinkedList<LogFileDescriptor> files;

    public LogDeleteTask(LogDeletionListener listener, LinkedList<LogFileDescriptor> files) {
        super("LogDeleteTask");
        this.listener = listener;
        this.files = files;
    }

    @Override
    public void run() {
        LinkedList<LogFileDescriptor> deleted = new LinkedList<LogFileDescriptor>();
        try {
            int index = 0;
            for (LogFileDescriptor file : files) {
                if (isCancelled()) {
                    break;
                }
                listener.setActityDescriptor(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                        .getString("Deleting_log_file_<0>", new Object[]{file.getPath()}));
                listener.setPercent(index++ * 100 / files.size());
                File f = new File(file.getPath());
                if (f.delete() || !f.exists()) {
                    deleted.add(file);
                    File triggerFolder = f.getParentFile();
                    // delete() only removes empty folders
                    if (triggerFolder != null && triggerFolder.delete()) {
                        triggerFolder.getParentFile().delete();
                    }
                } else {
                    listener.fireErrorMessage(file.getPath() + " can not be deleted.", null);
                }
            }
            listener.deleteFiles(deleted);
        } finally {
            listener.finishProgress();
        }
    }
}
