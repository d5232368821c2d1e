/*
 * Holds datalogger settings as plain fields with getters and setters. Subclasses override the
 * getters to fetch values from a device on first use, so callers should read through the getters
 * and not assume the fields are filled. The defaults are iniExists true and offline false, with
 * the other values null or 0 until set. It also creates the download and delete tasks for log
 * files.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.DriveInfo;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.winst.datalog.logbrowser.DeleteLogThread;
import com.dradara.esra.winst.datalog.logbrowser.DeleteProgressListener;
import com.dradara.esra.winst.datalog.logbrowser.DownloadLogThread;
import com.dradara.esra.winst.datalog.logbrowser.DownloadProgressListener;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.LinkedList;

/**
 * Abstracts connection specific datalogger operations.
 *
 */
public class DataLogLogic {

    /**
     * Stays null until a subclass or caller sets it.
     */
    private AbstractFileSystem fileSystem;
    private String dlgLocation;
    private String initLocation;
    /**
     * Starts as true until a check sets it otherwise.
     */
    private boolean iniExists = true;
    private int bufferSize;
    private short nodeNumber;
    private String syslogPath;
    private boolean compressionNeeded;
    /**
     * Has no setter, so only subclasses can change it. When it is true,
     * LogFileScanner.readLogFiles reloads every selected folder from disk.
     */
    protected boolean offline = false;
    private String dlgConfigPathOnBoard;

    public boolean isCompressionNeeded() {
        return compressionNeeded;
    }

    public String getDlgConfigPathOnBoard() {
        return dlgConfigPathOnBoard;
    }

    /**
     * Sets the path of the dlg configuration file on the board.
     *
     * @param dlgConfigPathOnBoard path of the configuration file on the board
     */
    public void setDlgConfigPathOnBoard(String dlgConfigPathOnBoard) {
        this.dlgConfigPathOnBoard = dlgConfigPathOnBoard;
    }

    public void setCompressionNeeded(boolean compressionNeeded) {
        this.compressionNeeded = compressionNeeded;
    }

    public String getSyslogPath() throws CommunicationException {
        return syslogPath;
    }

    public void setSyslogPath(String syslogPath) {
        this.syslogPath = syslogPath;
    }

    public short getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(short nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public AbstractFileSystem getFileSystem() throws CommunicationException {
        return fileSystem;
    }

    public void setFileSystem(AbstractFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public String getDlgLocation() throws CommunicationException {
        return dlgLocation;
    }

    public void setDlgLocation(String dlgLocation) {
        this.dlgLocation = dlgLocation;
    }

    public String getInitLocation() throws CommunicationException {
        return initLocation;
    }

    public void setInitLocation(String initLocation) {
        this.initLocation = initLocation;
    }

    public boolean isIniExists() {
        return iniExists;
    }

    public void setIniExists(boolean iniExists) {
        this.iniExists = iniExists;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Returns the path unchanged. Subclasses may override this to translate it.
     */
    public String resolveConfigPath(String activeConfigurationPath) {
        return activeConfigurationPath;
    }

    /**
     * A null result means there is no drive information.
     */
    public DriveInfo getDriveInfo(String path) throws CommunicationException {
        return null;
    }

    /**
     * Any subclass that does not override this reports the status query as a communication
     * failure.
     */
    public DlgHandler.DLGStatus getDlgStatus() throws CommunicationException {
        throw new CommunicationException();
    }

    public DownloadLogThread createDownloadTask(MeasurementContainer mc, DownloadProgressListener listener, String defaultDownloadPath, LinkedList<LogFileInfo> files, LogInfoDatabase logInfoDB, boolean delete, boolean temp) {
        // The download thread receives this logic instance along with its other arguments.
        return new DownloadLogThread(mc, listener, defaultDownloadPath, files, logInfoDB, delete, temp, this);
    }

    public DeleteLogThread createDeleteTask(DeleteProgressListener listener, LinkedList<LogFileInfo> files, boolean deleteFromPc) {
        return new DeleteLogThread(listener, files, deleteFromPc);
    }
}
