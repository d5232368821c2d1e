package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.util.IProgressListener;

import java.util.LinkedList;

/**
 * Is called by a DeleteLogThread for the progress, warning and error messages.
 */
public interface DeleteListener extends IProgressListener {

    /**
     * Called when some files where processed.
     * @param files the processed files
     */
    void onFilesProcessed(LinkedList<LogFileInfo> files);
}
