/*
 * Selected object for the top folder of a DBC data source, wrapping a DBCFolder and reporting
 * Type.FOLDER.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DBCFolderSO extends DBCDataSourceSO {

    private String name;
    private DBCFolder dbcFolder;

    public DBCFolderSO(DBCFolder dbcFolder, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        // The name is copied from the data source once, so a later rename of the data source does
        // not reach this field; only setName changes it.
        this.name = dataSource.getName();
        this.dbcFolder = dbcFolder;
    }

    public DBCFolder getDbcFolder() {
        return dbcFolder;
    }

    public void setDbcFolder(DBCFolder dbcFolder) {
        this.dbcFolder = dbcFolder;
    }

    @Override
    public String[] getPath() {
        // A folder path is a single segment, the stored name.
        return new String[]{getName()};
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Type getType() {
        return DBCDataSourceSO.Type.FOLDER;
    }

}
