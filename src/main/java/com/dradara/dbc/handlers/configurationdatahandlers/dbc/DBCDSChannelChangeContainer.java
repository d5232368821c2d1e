/*
 * Carries one channel-level change found during DBC synchronization: the old and new sniffed
 * variable channels, the kind of change and, for removals, the message folder, together with the
 * description and command held by the base container. The public constructor without a folder lets
 * the caller pick the change type and leaves the folder null. The one with a folder always records
 * SYNC_REMOVED_CHANNEL. All fields are final, so a container never changes after creation.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceConfigurationHandler.SYNC_CHANGE;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;

public class DBCDSChannelChangeContainer extends DSChangeContainer {

    private final DBCSniffedVariableChannel oldChannel;
    private final DBCSniffedVariableChannel newChannel;
    private final DBCMessageFolder folder;
    private final SYNC_CHANGE changeType;

    public DBCDSChannelChangeContainer(String mlsDescription, SYNC_CHANGE changeType, DBCSniffedVariableChannel dsChannel, DBCSniffedVariableChannel newChannel, ISynchronizeCMD cmd) {
        this(mlsDescription, null, changeType, dsChannel, newChannel, cmd);
    }

    /**
     * Both public constructors funnel through here, so the base description and command are set in
     * one place.
     */
    private DBCDSChannelChangeContainer(String mlsDescription, DBCMessageFolder folder, SYNC_CHANGE changeType, DBCSniffedVariableChannel dsChannel, DBCSniffedVariableChannel newChannel, ISynchronizeCMD cmd) {
        super(mlsDescription, cmd);
        this.changeType = changeType;
        this.oldChannel = dsChannel;
        this.newChannel = newChannel;
        this.folder = folder;
    }

    public DBCDSChannelChangeContainer(String mlsDescription, DBCMessageFolder folder, DBCSniffedVariableChannel oldDSChannel, DBCSniffedVariableChannel newChannel, ISynchronizeCMD cmd) {
        this(mlsDescription, folder, SYNC_CHANGE.SYNC_REMOVED_CHANNEL, oldDSChannel, newChannel, cmd);
    }

    public SYNC_CHANGE getChangeType() {
        return changeType;
    }

    public DBCSniffedVariableChannel getOldChannel() {
        return oldChannel;
    }

    public DBCSniffedVariableChannel getNewChannel() {
        return newChannel;
    }

    public DBCMessageFolder getFolder() {
        return folder;
    }

    @Override
    public String toString() {
        // Builds a debug string from the description and each field, relying on their own toString
        // results.
        return "DBCDSChannelChangeContainer{" + "name=" + getMlsDescription() + ", oldChannel=" + oldChannel + ", newChannel=" + newChannel + ", folder=" + folder + ", changeType=" + changeType + '}';
    }

}
