package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data source of the signals of a DBC file: the (encrypted) copy of the file in the data source
 * folder and the message folders read from it.
 */
public class DBCDataSource implements IDataSource {

    private String name;
    /**
     * Stays -1 until setId assigns a real id.
     */
    private int id = -1;
    private int folderId;
    private File dbcFile;
    private DBCFolder dbcFolder;
    /**
     * True once the channels read from the file are merged into the stored folders.
     */
    private boolean loaded;

    /**
     * @return the DBC file of the data source, or an empty list while there is none
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        if (dbcFile != null) {
            files.add(dbcFile);
        }
        return files;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return dbcFile != null ? dbcFile.getName() : "";
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public File getDbcFile() {
        return dbcFile;
    }

    public void setDbcFile(File dbcFile) {
        this.dbcFile = dbcFile;
    }

    public DBCFolder getDbcFolder() {
        return dbcFolder;
    }

    public void setDbcFolder(DBCFolder dbcFolder) {
        this.dbcFolder = dbcFolder;
    }

    /**
     * @return the message folders of the DBC folder; the list itself, so folders added to it
     *         belong to the data source
     */
    public List<DBCMessageFolder> getMessageFolders() {
        if (dbcFolder.getMessageFolders() == null) {
            dbcFolder.setMessageFolders(new ArrayList<DBCMessageFolder>());
        }
        return dbcFolder.getMessageFolders();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
