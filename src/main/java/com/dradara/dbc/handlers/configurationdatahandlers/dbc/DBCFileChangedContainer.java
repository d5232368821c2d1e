package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;

import java.io.File;

/**
 * Change found while synchronizing a DBC data source: the data source takes the new DBC file,
 * which was read into the given data source folder. Without a file the new file was not valid.
 */
public class DBCFileChangedContainer extends DSChangeContainer {

    private final File newFile;
    private final int newFolderId;
    private final FileManager fileManager;

    public DBCFileChangedContainer(String mlsDescription, File newFile, int newFolderId, ISynchronizeCMD cmd, FileManager fileManager) {
        super(mlsDescription, cmd);
        this.newFile = newFile;
        this.newFolderId = newFolderId;
        this.fileManager = fileManager;
    }

    public File getNewFile() {
        return newFile;
    }

    public int getNewFolderId() {
        return newFolderId;
    }

    public FileManager getFileManager() {
        return fileManager;
    }
}
