package com.dradara.esra.winst.datalog.logic;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.util.IProgressListener;

import java.util.LinkedList;

import javax.swing.Action;

/**
 * Listener for log downloads that also receives the resulting file list and an action to expose.
 */
public interface LogFileListener extends IProgressListener {

    /**
     * Set the downloaded files
     * @param files files downloaded
     */
    public void setFiles(LinkedList<LogFileInfo> files);

    public void setAction(Action action);
}
