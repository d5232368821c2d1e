/*
 * Holds an old and a new DBC message folder alongside the description and command kept by the base
 * change container. AddDBCFolderCMD reads getNewFolder when it executes.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;

/**
 * This class is used for adding folders to a DBC when applying DBC changes in MCP, DBC properties
 */
public class DBCDSFolderChangeContainer extends DSChangeContainer {

    /**
     * Both folders are fixed at construction; the container never replaces either one.
     */
    private final DBCMessageFolder oldFolder;
    private final DBCMessageFolder newFolder;

    public DBCDSFolderChangeContainer(String mlsDescription, DBCMessageFolder oldBCMessageFolder, DBCMessageFolder newDBCMessageFolder, ISynchronizeCMD cmd) {
        super(mlsDescription, cmd);
        this.oldFolder = oldBCMessageFolder;
        this.newFolder = newDBCMessageFolder;
    }

    public DBCMessageFolder getOldFolder() {
        return oldFolder;
    }

    public DBCMessageFolder getNewFolder() {
        return newFolder;
    }
}
