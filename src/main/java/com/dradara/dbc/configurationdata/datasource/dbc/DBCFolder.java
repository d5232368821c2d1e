/*
 * Serializable holder for one DBC file's tree: it keeps the owning data source, an integer size
 * given at creation and the list of message folders, which stays null until setMessageFolders is
 * called.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import java.io.Serializable;
import java.util.List;

public class DBCFolder implements Serializable {

    private final DBCDataSource parent;
    private final int originalSize;
    private List<DBCMessageFolder> messageFolders;

    public DBCFolder(DBCDataSource parent, int originalSize) {
        this.parent = parent;
        this.originalSize = originalSize;
    }

    public void setMessageFolders(List<DBCMessageFolder> messageFolders) {
        this.messageFolders = messageFolders;
    }

    public List<DBCMessageFolder> getMessageFolders() {
        return messageFolders;
    }

    public DBCDataSource getParent() {
        return parent;
    }

    public int getOriginalSize() {
        return originalSize;
    }

}
