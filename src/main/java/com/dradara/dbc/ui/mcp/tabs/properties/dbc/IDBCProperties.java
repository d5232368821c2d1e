/*
 * Defines the callbacks the DBC properties table model calls to validate and apply bit layout
 * changes and to learn the data source type. The check methods throw IOException with a message
 * the model passes to showError. The two-argument overloads check against the channel's current
 * byte order, and the three-argument overloads against a proposed one. The update methods apply a
 * value once it has passed its check.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;

import java.io.IOException;

public interface IDBCProperties extends IChannelProperties {
    public void checkStartBit(DBCSniffedVariableChannel channel, int startBit) throws IOException;

    public void checkStartBit(DBCSniffedVariableChannel channel, int startBit, boolean intelFormat) throws IOException;

    public void checkSize(DBCSniffedVariableChannel channel, int sizeBit) throws IOException;

    public void checkSize(DBCSniffedVariableChannel channel, int sizeBit, boolean intelFormat) throws IOException;

    public void updateStartBit(DBCSniffedVariableChannel channel, int startBit);

    public void updateSize(DBCSniffedVariableChannel channel, int sizeBit);

    public void pp_setByteOrderChannel(DBCSniffedVariableChannel channel, boolean newIntelFormatValue);

    /**
     * The model shows folder names only when this returns FOLDER.
     */
    public DBCDataSourceSO.Type getDBCSOType();
}
