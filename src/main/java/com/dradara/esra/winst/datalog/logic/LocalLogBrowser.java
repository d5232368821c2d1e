/*
 * Serves data logs from a directory tree on the local disk: the constructor marks the logic
 * offline and installs a local file system rooted at the given path. The data log, init and syslog
 * locations are found on first request by a recursive, case-insensitive name search under the
 * root, then stored in the base class and remembered with one flag per location. setRootPath swaps
 * the file system and clears all three flags, so each getter searches the new tree on its next
 * call. Delete and download requests are served by the local task classes of this package.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.service.fst.LocalFile;
import com.dradara.esra.service.fst.LocalFileSystem;
import com.dradara.esra.winst.datalog.logbrowser.DeleteLogThread;
import com.dradara.esra.winst.datalog.logbrowser.DeleteProgressListener;
import com.dradara.esra.winst.datalog.logbrowser.DownloadLogThread;
import com.dradara.esra.winst.datalog.logbrowser.DownloadProgressListener;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class LocalLogBrowser extends DataLogLogic {
    
    /**
     * Directory where every recursive search starts; replaced only through setRootPath.
     */
    private String rootPath;
    /**
     * Each flag is set only after its file was found, and all three are cleared together by
     * setRootPath.
     */
    private boolean dlgResolved = false;
    private boolean iniResolved = false;
    private boolean sysCfgResolved = false;
    
    /**
     * Constructor
     * @param rootPath defines the root path of the log files
     */    
    public LocalLogBrowser(String rootPath) {
        super();
        this.rootPath = rootPath;
        offline = true;
        setFileSystem(new LocalFileSystem(rootPath));
        // 1048576 is 1024 × 1024.
        setBufferSize(1048576);
        setCompressionNeeded(false);
    }
    
    @Override
    public String getDlgLocation() throws CommunicationException {
        // The flag is set only after a successful search, so later calls skip the recursive walk.
        // Changing the root path clears it.
        if (dlgResolved) {
            return super.getDlgLocation();
        }
        // Any exception inside the try, including the two thrown here, is rethrown as a new
        // CommunicationException that keeps only the original message.
        try {
            String dlgPath = findFileByName(rootPath, "CONFIG.KCF");
            if (dlgPath == null) {
                throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_information_is_not_available"));
            }
            // The location is the grandparent of the found file: for root/A/B/CONFIG.KCF it is
            // root/A.
            IFile dlgFile = getFileSystem().mkFile(dlgPath);
            // go two levels up from the configuration file
            setDlgLocation(dlgFile.getParentIFile().getParentIFile().getPath());
            if (super.getDlgLocation() == null) {
                throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_information_is_not_available"));
            }                
            dlgResolved = true;
        } catch (Exception ex) {
            throw new CommunicationException(ex.getMessage());
        }

        return super.getDlgLocation(); 
    }  
    
    @Override
    public String getInitLocation() throws CommunicationException { 
        // Unlike getDlgLocation, a failed search here is not an error: the flag stays false, the
        // base class value is returned as it is, and the next call searches again.
        if (iniResolved) {
            return super.getInitLocation();
        }
        try {
            String iniPath = findFileByName(rootPath, "DLGFILE.INI");
            if (iniPath != null) {
                setInitLocation(iniPath);
                iniResolved = true;            
            }
        } catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());
        }
        return super.getInitLocation();
    }
    
    @Override
    public String getSyslogPath() throws CommunicationException {      
        // Same rule as getInitLocation: only a found SYSCFG.SCG sets the flag, otherwise every
        // call searches again.
        if (sysCfgResolved) {
            return super.getSyslogPath();
        }
        try {
            String sysPath = findFileByName(rootPath, "SYSCFG.SCG");
            if (sysPath != null) {
                setSyslogPath(sysPath);
                sysCfgResolved = true;            
            }
        }
        catch (IOException ex) {
            throw new CommunicationException(ex.getMessage());            
        }
        return super.getSyslogPath();
    }
    
    @Override
    public String resolveConfigPath(String activeConfigurationPath) {
        // Only the file name of the given path is used, and it is searched below the data log
        // location, e.g. X/old/RUN.XMC maps to the first RUN.XMC found there.
        File file = new LocalFile(activeConfigurationPath); // get name of file       
        String path = null;  
        // getDlgLocation may itself run the recursive search for CONFIG.KCF first.
        try {
            // try to find configuration by name
            path = findFileByName(getDlgLocation(), file.getName());            
        }
        // if we can't find the configuration the given path is kept
        catch (CommunicationException e) {}
        catch (IOException e) {}

        // Falls back to the given path when the search throws or finds nothing.
        return path == null ? activeConfigurationPath : path;
    }
    
    /**
     * Changes the root path
     * @param rootPath
     */
    public void setRootPath(String rootPath) {
        // Swapping the file system and clearing the flags together makes each getter search the
        // new tree on its next call.
        this.rootPath = rootPath;
        setFileSystem(new LocalFileSystem(rootPath));
        dlgResolved = false;
        iniResolved = false;
        sysCfgResolved = false;
    }
    
    /**
     * Searches a file by its name recursively
     * @param rootPath path to the root directory
     * @param fileName name of the file to be found
     * @return complete path to the file
     * @throws CommunicationException in case of communication problems
     * @throws IOException in case of file IO problems
     */
    private String findFileByName(String rootPath, String fileName) throws CommunicationException, IOException {
        // Depth-first: the path itself matches when its last name equals fileName ignoring case,
        // so a directory with that name matches too; otherwise each child from findFirst and
        // findNext is searched fully before the next, and the first hit wins.
        if (rootPath != null) {
            IFile rootFile = getFileSystem().mkFile(rootPath);
            if (fileName.equalsIgnoreCase(rootFile.getName())) {
                return rootPath;
            }
            IFile nextFile = rootFile.findFirst("*.*");
            // The do-while handles the child from findFirst before asking for the next one; the
            // null check covers findFirst returning null.
            do {
                if (nextFile != null) {
                    String path = findFileByName(nextFile.getPath(), fileName);
                    if (path != null) {
                        return path;
                    }
                }
            } while ((nextFile = rootFile.findNext()) != null);
        }
        // Null for a null root or when nothing below it matches.
        return null;
    }

    
    /**
     * The local delete task removes the files on disk through java.io.File.
     */
    @Override
    public DeleteLogThread createDeleteTask(DeleteProgressListener listener, LinkedList<LogFileInfo> files, boolean deleteFromPc) {
        return new DeleteLogFilesTask(listener, files, deleteFromPc);
    }
    
    @Override
    public DownloadLogThread createDownloadTask(MeasurementContainer dcc, DownloadProgressListener dplistener, String targetFolderPath, LinkedList<LogFileInfo> files, LogInfoDatabase logInfoDB, boolean deleteAll, boolean zipIndPars) {
        // This browser is passed as the data source of the download task.
        return new DownloadLogFilesTask(dcc, dplistener, targetFolderPath, files, logInfoDB, deleteAll, zipIndPars, this);
    }
}
