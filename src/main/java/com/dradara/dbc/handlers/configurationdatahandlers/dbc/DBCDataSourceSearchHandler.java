/*
 * Supplies search channel lists from DBC data sources, loading each source lazily the first time
 * it is queried. The DBC file is decrypted into memory and parsed into CAN messages, and each
 * message's signals become channels in the message folder of the same name, which is created when
 * missing. getChannels chooses its scope from the kind of selection: every DBC source of a channel
 * group, one source, or one message folder. It does this only when the property
 * dbcds.allowChannels is true. compareISOForSearch compares two selections by path, leaving out a
 * trailing channel element.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.crypto.Encryption;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCCanMessage;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCListener;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCReader;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableSO;
import com.dradara.dbc.configurationdata.datasource.dbc.Signal;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

public class DBCDataSourceSearchHandler implements IDataSourceSearchHandler {

    /**
     * Returns an empty list when the property is false or the selection is of none of the handled
     * kinds. Each source is loaded through checkChannels before its channels are read.
     */
    @Override
    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler) {
        List<IDSChannel> channels = new ArrayList<>();
        if (properties.getKBProperties().getBooleanPropertyValue("dbcds.allowChannels")) {
            // A channel group selection collects channels from all message folders of every DBC
            // data source in the group.
            if (selectedObject instanceof CHGSelectedObject) {
                for (IDataSource ds: selectedObject.getChannelGroup().getDataSources()) {
                    if (ds instanceof DBCDataSource) {
                        DBCDataSource dcbDs = (DBCDataSource) ds;
                        checkChannels(dcbDs, selectedObject);
                        for (DBCMessageFolder messageFolder: dcbDs.getDbcFolder().getMessageFolders()) {
                            channels.addAll(messageFolder.getChannels());
                        }
                    }
                }
            } else if (selectedObject instanceof DBCFolderSO) {
                DBCDataSource dcbDs = (DBCDataSource) selectedObject.getDataSource();
                checkChannels(dcbDs, selectedObject);
                for (DBCMessageFolder messageFolder: dcbDs.getDbcFolder().getMessageFolders()) {
                    channels.addAll(messageFolder.getChannels());
                }
            } else if (selectedObject instanceof DBCMessageFolderSO || selectedObject instanceof DBCSniffedVariableSO) {
                DBCDataSource dcbDs = (DBCDataSource) selectedObject.getDataSource();
                checkChannels(dcbDs, selectedObject);
                DBCMessageFolder messageFolder = null;
                // The folder is read only after checkChannels, which may point a
                // DBCMessageFolderSO at a folder it has just created.
                if (selectedObject instanceof DBCMessageFolderSO) {
                    messageFolder = ((DBCMessageFolderSO) selectedObject).getDbcMessageFolder();
                } else {
                    messageFolder = ((DBCSniffedVariableSO) selectedObject).getSniffedVariableChannel().getMessageFolder();
                }
                channels.addAll(messageFolder.getChannels());
            }
        }
        return channels;
    }
    
    /**
     * Does nothing once the source is loaded. setLoaded(true) runs only if parsing ends without an
     * IOException. After an IOException the error is logged for developers and the source stays
     * unloaded, so the next query tries again. iso is used only to point a DBCMessageFolderSO at a
     * newly created folder.
     */
    private void checkChannels(DBCDataSource dbcDs, ISelectedObject iso) {
        if (!dbcDs.isLoaded()) {
            try {
                // read the encrypted DBC file and merge its messages into the message folders of the data source
                File dbcFile = dbcDs.getDbcFile();
                DBCFolder actDbcFolder = dbcDs.getDbcFolder();
                DBCListener dbcListener = new DBCListener();   
                KBByteArrayOutputStream decryptedStream = new KBByteArrayOutputStream();
                // The whole file is decrypted into an in-memory buffer, which is then parsed as
                // DBC text.
                Encryption.decrypt(new FileInputStream(dbcFile), decryptedStream);
                for (DBCCanMessage message : DBCReader.readDBC(new KBByteArrayInputStream(decryptedStream.getBuffer()), dbcListener)) {
                    // An invalid listener state stops the remaining messages from being processed.
                    // Messages merged before that point are kept, and the source is still marked
                    // loaded.
                    if (dbcListener.isValid()) {
                        DBCMessageFolder dbcMessageFolder = null;
                        for (DBCMessageFolder actMessageFolder: actDbcFolder.getMessageFolders()) {
                            if (actMessageFolder.getFolderName().equals(message.getName())) {
                                dbcMessageFolder = actMessageFolder;
                                break;
                            }
                        }
                        if (dbcMessageFolder != null) {
                            // Existing channels with an id other than -1 are kept first, and one
                            // new channel per signal is appended after them.
                            List<DBCSniffedVariableChannel> dbcChannels = new ArrayList<>();
                            for (DBCSniffedVariableChannel dbcChannel : dbcMessageFolder.getChannels()) {
                                // channels without an id are dropped
                                if (dbcChannel.getId() == -1) {
                                    continue;
                                }
                                dbcChannels.add(dbcChannel);
                            }
                            addChannels(message, dbcChannels, dbcMessageFolder, dbcDs);
                        } else {
                            // A new folder takes the message name and length, and it is added to
                            // the data source only after its channels are set.
                            DBCMessageFolder folder = new DBCMessageFolder(actDbcFolder, message.getName(), message.getLength());
                            addChannels(message, new ArrayList<>(), folder, dbcDs);
                            dbcDs.getDbcFolder().getMessageFolders().add(folder);
                            if (iso instanceof DBCMessageFolderSO) {
                                ((DBCMessageFolderSO) iso).setDbcMessageFolder(folder);
                            }
                        }
                    } else {
                        break;
                    }
                }
                dbcDs.setLoaded(true);
            } catch (IOException ex) {
                LogViewTransmitter.create().println(
                    ILogView.DEVELOPER,
                    dbcDs.getName() + " cannot be loaded in DBCDataSourceSearchHandler.getChannels: " + ex.getMessage()
                );
            }
        }
    }
    
    /**
     * Appends one channel per signal to dbcChannels, each with the message id, folder and data
     * source, then gives the folder that same list. For example, two kept channels plus a message
     * with three signals leaves the folder with five channels.
     */
    public void addChannels(DBCCanMessage message, List<DBCSniffedVariableChannel> dbcChannels, DBCMessageFolder dbcMessageFolder, DBCDataSource dbcDs) {
        for (Signal signal: message.getSignals()) {
            dbcChannels.add(new DBCSniffedVariableChannel(signal, message.getId(), dbcMessageFolder, dbcDs));
        }
        dbcMessageFolder.setChannels(dbcChannels);
    }
    
    /**
     * Returns false unless both selections are DBCDataSourceSO and both data sources are loaded.
     * Paths that end in a channel are shortened by one before comparing. For example, [a, g, ds,
     * f, sig] with a channel and [a, g, ds, f] without one both give length 4, and their first
     * four elements are compared.
     */
    public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
        boolean ret = false;
        if (newISO != null && oldISO != null && newISO instanceof DBCDataSourceSO && oldISO instanceof DBCDataSourceSO ) {
            DBCDataSource newDbcDS = (DBCDataSource) ((DBCDataSourceSO) newISO).getDataSource();
            DBCDataSource oldDbcDS = (DBCDataSource) ((DBCDataSourceSO) oldISO).getDataSource();
            if (newDbcDS.isLoaded() && oldDbcDS.isLoaded()) {
                int newIOSL = newISO.getPath().length;
                int oldIOSL = oldISO.getPath().length;
                // a path ending in a channel is compared without its last element
                if (newISO.getManagedChannel() != null) {
                    newIOSL = newISO.getPath().length - 1;
                }
                if (oldISO.getManagedChannel() != null) {
                    oldIOSL = oldISO.getPath().length - 1;
                }
                if (newIOSL == oldIOSL) {
                    ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
                }
            }
        }
        return ret;
    }
    
    /**
     * Compares only the first length elements with equals, so a length of 0 gives true. Both
     * arrays must hold at least length elements.
     */
    private boolean comparePath(String[] path1, String[] path2, int length) {
        boolean ret = true;
        for (int i = 0; i < length; i++) {
            if (!path1[i].equals(path2[i])) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
