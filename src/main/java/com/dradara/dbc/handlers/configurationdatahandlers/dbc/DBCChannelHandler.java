/*
 * Supplies DBC-specific answers to the generic channel-handling contract of the measurement
 * configuration. Several checks and dependency queries do nothing or return empty sets or true, so
 * DBC channels report no dependents or orphans. The methods that do real work reject virtual
 * connections, rename sniffed variable channels, build tooltip rows and locate channels.
 * findAllManagedChannel and findManagedChannel read managed channels from channel groups, while
 * findDSChannel matches an existing channel against another DBC data source.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DBCChannelHandler implements IChannelHandler {

    /**
     * Bundle for the tooltip row labels and for the local/global scope words.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    /**
     * Bundle supplying the localized Yes/No text for the Signed row.
     */
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";

    /**
     * Performs no check, so adding channels never throws here.
     */
    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
        
    }

    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {

        //TODO is used?
        
        //DBC can not handle virtual connections
        if (ds instanceof DBCDataSource) {
            // Only DBC data sources are restricted. A virtual connection on one aborts the add
            // with a localized MeasurementException, while other data source types pass unchecked.
            if (conn.getDescriptor().isVirtual()) {
                throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").getString("CHG_connection_measurement_exception"));
            }
        }
    }

    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        // DBC channels report no dependents, so each call returns a fresh empty set.
        return new HashSet<>();
    }

    @Override
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        return new HashSet<>();
    }

    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
        return new HashSet<>();
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
      
    }

    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {
        return true;
    }

    @Override
    public boolean renameChannel(IDSChannel dsChannel, String[] newPath) {
        boolean ret = false;
        // Only sniffed variable channels can be renamed, and the new name is the last path
        // element: {"Messages", "EngineTemp"} sets the name to EngineTemp. Other channel types are
        // left unchanged and false is returned.
        if (dsChannel instanceof DBCSniffedVariableChannel) {
            ((DBCSniffedVariableChannel) dsChannel).setName(newPath[newPath.length - 1]);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        return true;
    }

    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
        //TODO is used?
    }

    /**
     * Collects the managed channels bound to the given data source across all channel groups, in
     * group order. Groups with no list for it are skipped, and the result is an empty list rather
     * than null when nothing matches.
     */
    public List<ManagedChannel> findAllManagedChannel(MeasurementConfigurationData mcd, IDataSource ds) {
        List<ManagedChannel> mcList = new ArrayList<>();
        //search for the given ds in the channel groups
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            List<ManagedChannel> chgMcList = chg.getManagedChannels(ds);
            //if any, collect the managed channels of the group
            if (chgMcList != null) {
                mcList.addAll(chgMcList);

            }
        }
        return mcList;
    }

    @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dsChannel) {

        // A LinkedHashMap keeps insertion order, so rows appear as Name, then the optional detail
        // rows, then Unit.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();

        if (dsChannel instanceof DBCSniffedVariableChannel) {
            DBCSniffedVariableChannel sniffedChannel = (DBCSniffedVariableChannel) dsChannel;
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());
            // The node, scope, network variable and bit-layout rows are added only when the
            // dbcds.allowProperties setting is true.
            if (properties.getKBProperties().getBooleanPropertyValue("dbcds.allowProperties")) {
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Node"), Integer.toString(sniffedChannel.getNodeNumber()));
                // A scope ID of 0 is shown as local; any other value, such as 1, is shown as
                // global.
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Scope"), KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString((sniffedChannel.getScopeID() == 0) ? "local" : "global"));
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("NetvarId"), Integer.toString(sniffedChannel.getNetVarID()));
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("NetvarSize"), Integer.toString(sniffedChannel.getNetVarSize()));
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("StartBit"), Integer.toString(sniffedChannel.getStartBit()));
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("SizeInBit"), Integer.toString(sniffedChannel.getSizeBit()));
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Signed"), KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString(sniffedChannel.isSigned() ? "Yes" : "No"));
            }
            // A null or empty unit is displayed as a dash.
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), (sniffedChannel.getUnit() != null) && !"".equals(sniffedChannel.getUnit()) ? sniffedChannel.getUnit() : "-");
        }

        return result;
    }

    /**
     * Looks up the list for the channel's own data source in the group's map and delegates the
     * search to findChannel. Returns null when the group has no entry for that data source.
     */
    ManagedChannel findManagedChannel(MeasurementConfigurationData mcd, ChannelGroup chg, IDSChannel channel) {
        ManagedChannel mc = null;
        //get the managed channels of the channel's data source in the channel group
        List<ManagedChannel> list = chg.getManagedChannels().get(channel.getDataSource());
        //search the list for the given channel
        if (list != null) {
            mc = findChannel(list, channel);
        }
        return mc;
    }

    /**
     * Finds the channel in the new data source that corresponds to an existing one, matching the
     * CAN ID exactly and the original name ignoring case. For example, an old channel with ID 256
     * named "Speed" matches a new "SPEED" with ID 256. Folders and channels are scanned in list
     * order and the first match wins; null means there is no counterpart.
     */
    public DBCSniffedVariableChannel findDSChannel(DBCDataSource newDS, DBCSniffedVariableChannel oldChannel) throws InvalidDBCFileException {

        // A missing data source or DBC folder is reported as an invalid DBC file rather than as no
        // match.
        if (newDS == null || (newDS.getDbcFolder() == null)) {
            throw new InvalidDBCFileException();
        }
        List<DBCMessageFolder> messageFolders = newDS.getMessageFolders();
        for (DBCMessageFolder messageFolder : messageFolders) {
            List<DBCSniffedVariableChannel> channels = messageFolder.getChannels();
            for (DBCSniffedVariableChannel newChannel : channels) {
                if (oldChannel.getCanID() == newChannel.getCanID() && oldChannel.getOriginalName().equalsIgnoreCase(newChannel.getOriginalName())) {
                    return newChannel;
                }
            }
        }
        return null;
    }
}
