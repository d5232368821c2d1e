/*
 * Selected object for one message folder in a DBC data source tree, wrapping a DBCMessageFolder
 * and reporting Type.MESSAGE_FOLDER.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DBCMessageFolderSO extends DBCDataSourceSO {

    private String name;
    private DBCMessageFolder dbcMessageFolder;

    public DBCMessageFolderSO(DBCMessageFolder dbcMessageFolder, String name, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        this.name = name;
        this.dbcMessageFolder = dbcMessageFolder;
    }

    public DBCMessageFolder getDbcMessageFolder() {
        return dbcMessageFolder;
    }

    public void setDbcMessageFolder(DBCMessageFolder dbcFolder) {
        this.dbcMessageFolder = dbcFolder;
    }

    @Override
    public String[] getPath() {
        // The path has two segments: the name reached two parent levels up from the message
        // folder, then the folder's own name; the stored name field plays no part here, so setName
        // leaves the path unchanged.
        return new String[]{dbcMessageFolder.getParent().getParent().getName(), dbcMessageFolder.getFolderName()};
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Type getType() {
        return DBCDataSourceSO.Type.MESSAGE_FOLDER;
    }

}
