/*
 * Checks and display callbacks for DCU v3 channels in channel groups. Page checks feed the
 * selected DcuV3Channel instances of one data source into a DcuInfo. DcuInfo throws
 * DifferentPageIdCannotBeSelectedException when a channel's page type or page id differs from the
 * channels already collected. Existing group channels are collected before new ones, so the
 * exception names the page that is already in use. Project checks require that every channel group
 * on a connection with a DCU v3 source uses the same Project, and DCU v3 sources may not join a
 * virtual connection. The remaining callbacks return fixed values, rename channels from a path, or
 * build tooltip rows.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.IDcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Project;
import com.dradara.dcu.exceptions.DifferentPageIdCannotBeSelectedException;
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

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DcuV3DataSourceChannelHandler implements IChannelHandler {

    /**
     * Accumulator for one check run on one board; callers create a fresh instance for each
     * connection or group set they validate.
     */
    private class DcuInfo {

        private Dcu dcu;
        Set<DcuV3Channel> channels = new HashSet<>();

        private DcuInfo(Dcu dcu) {
            this.dcu = dcu;
        }

        /**
         * All channels of one DCU must share the page type and page id of the
         * first added channel.
         *
         * @param ac
         * @throws MeasurementException
         */
        private void addChannel(DcuV3Channel ac) throws MeasurementException {
            if (!channels.isEmpty()) {
                // Every stored channel already matches the others, so any element of the HashSet
                // serves as the reference page.
                DcuV3Channel v3Ch = (DcuV3Channel) channels.toArray()[0];
                // Example: if the stored channels use page type T with id 3, adding a channel of
                // type T with id 4 throws, and the exception carries the board, T and 3.
                if (!v3Ch.getPageType().equals(ac.getPageType()) || v3Ch.getPageId() != ac.getPageId()) {
                    throw new DifferentPageIdCannotBeSelectedException(dcu, v3Ch.getPageType(), v3Ch.getPageId());
                }
            }
            if (!channels.contains(ac)) {
                channels.add(ac);
            }
        }
    }

    /**
     * Bundle paths for the tooltip labels; keys are resolved in these bundles at lookup time.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
    private static final String DCU_RESOURCE_BUNDLE = "com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS";

    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {
        // Only DCU v3 sources are rejected on a virtual connection; other sources pass this check.
        if (ds instanceof DcuV3DataSource && conn.getDescriptor().isVirtual()) {
            throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("CHG_connection_measurement_virtual_exception"));
        }
        DcuInfo dcuInfo = new DcuInfo(((DcuV3DataSource) ds).getDcu());
        Project chgProject = null;
        // The project check runs only when ds is already in chg. The project is read from chg's
        // own list entry, found through indexOf and therefore by equals. Example: chg in project P
        // and another group on conn in project Q throws.
        if (chg.getDataSources().contains(ds)) {
            chgProject = ((DcuV3DataSource) chg.getDataSources().
                    get(chg.getDataSources().indexOf(ds))).getProject();
            for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
                if (!cg.getDataSources(DcuV3DataSource.class).isEmpty()) {
                    DcuV3DataSource dds = cg.getDataSources(DcuV3DataSource.class).get(0);
                    if (!dds.getProject().equals(chgProject)) {
                        throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("CHG_connection_measurement_exception"));
                    }
                }
            }
        }

        // Page consistency is then checked across all groups on conn plus chg, through one
        // DcuInfo. Selected channels from different groups sharing the connection must therefore
        // sit on one page.
        for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
            addChgChannels(dcuInfo, connChg, ds);
        }
        addChgChannels(dcuInfo, chg, ds);
    }

    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
        // First pass: chg's own selected channels plus the new ones, independent of connections.
        DcuInfo dcuInfo = new DcuInfo(((DcuV3DataSource) ds).getDcu());
        addChgChannels(dcuInfo, chg, ds);
        addNewChannels(dcuInfo, channelsToAdd, ds);
        // Second pass: for each connection that chg belongs to, a fresh DcuInfo collects all
        // groups on that connection, including chg, plus the new channels. A group's channels seen
        // twice are absorbed by the set.
        for (Connection conn : mcd.getConnections()) {
            dcuInfo = new DcuInfo(((DcuV3DataSource) ds).getDcu());
            if (mcd.getConnectionToChannelGroups().get(conn).contains(chg)) {
                for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
                    addChgChannels(dcuInfo, connChg, ds);
                }
                addNewChannels(dcuInfo, channelsToAdd, ds);
            }
        }
    }

    private void addChgChannels(DcuInfo dcuInfo, ChannelGroup chg, IDataSource ds) throws MeasurementException {
        // The lookup yields null when the group has no channels of ds. Unselected channels and
        // channels of other types are skipped.
        List<ManagedChannel> managedChannels = chg.getManagedChannels().get(ds);
        if (managedChannels != null) {
            for (ManagedChannel mc : managedChannels) {
                if (mc.isSelected()) {
                    if (mc.getChannel() instanceof DcuV3Channel) {
                        addDcuChannel(dcuInfo, (DcuV3Channel) mc.getChannel());
                    }
                }

            }
        }
    }

    private void addDcuChannel(DcuInfo dcuInfo, IDcuChannel ch) throws MeasurementException {
        // Other IDcuChannel kinds do not take part in the page check.
        if (ch instanceof DcuV3Channel) {
            dcuInfo.addChannel((DcuV3Channel) ch);
        }

    }

    /**
     * This method returns the set of all
     * the "USED" channels belonging to the changel group.
     * Used channels are those channels that should be used be the channel.
     * For instance there are some channels that can be used by another channels
     * (derived channel).
     *
     * @param mcd
     * @param mcc
     * @param chg
     * @param ch
     * @return a Set of ManagedChannel.
     */
    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        // DCU v3 channels use no other channels, so the set is always empty.
        return new HashSet<>();
    }

    /**
     * This method returns the set of all the "USED" ds channels belonging to
     * the same data source that the channel "ch" belongs to. Used channels are
     * those channels that should be used be the channel. For instance there are
     * some channels that can be used by another channels (derived channel).
     *
     * @param ch
     * @return a Set of IDSChannel.
     */
    @Override
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        // Always empty, for the same reason as getUsedChannels.
        return new HashSet<>();
    }

    /**
     * This method returns the set of all the channels that should be deleted as
     * side effect.
     *
     * This is the case where another channel is used.
     *
     * @param chg
     * @param ds
     * @return a Set of ManagedChannel
     */
    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
        // No element is ever added to result, so this handler reports no orphan channels.
        Set<ManagedChannel> result = new HashSet<>();
        Set<Dcu> selectedDcus = new HashSet<Dcu>();
        List<ManagedChannel> list = chg.getManagedChannels(ds);
        for (ManagedChannel ch : list) {
            if (ch.isSelected()) {
                IDSChannel dsch = ch.getChannel();
                if (dsch instanceof DcuV3Channel) {
                    selectedDcus.add(((DcuV3Channel) dsch).getDcu());
                }
            }
        }
        return result;
    }

    private void addNewChannels(DcuInfo dcuInfo, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
        for (IDSChannel dc : channelsToAdd) {
            // Uses identity, not equals: a channel whose data source is an equal but separate
            // object is not checked.
            if (dc.getDataSource() == ds) {
                if (dc instanceof IDcuChannel) {
                    addDcuChannel(dcuInfo, (IDcuChannel) dc);
                }
            }

        }
    }

    /**
     * @param ch
     * @param newPath
     * @return true if channel type is DcuV3Channel ,false otherwise
     */
    @Override
    public boolean renameChannel(IDSChannel ch, String[] newPath) {
        boolean ret = false;
        if (ch instanceof DcuV3Channel) {
            ((DcuV3Channel) ch).setName(newPath[newPath.length - 1]);
            ret = true;
        }
        return ret;
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
    }

    /**
     * @return true always
     */
    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {
        return true;
    }

    /**
     * @return true always
     */
    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        return true;
    }

    /**
     * Checks list of ChannelsGroups for given Connection.
     *
     * @param mcd
     * @param conn
     * @throws MeasurementException
     */
    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
        // The first group with a DCU v3 source sets the reference project, and each later one must
        // match. Example: projects P, P, Q throw at the third group. Groups without DCU v3 sources
        // are skipped, and only the first DcuV3DataSource of each group is compared.
        Project chgProject = null;
        if (!mcd.getConnectionToChannelGroups().get(conn).isEmpty()) {
            for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
                if (!cg.getDataSources(DcuV3DataSource.class).isEmpty()) {
                    DcuV3DataSource dcuV3DS = cg.getDataSources(DcuV3DataSource.class).get(0);
                    if (chgProject == null) {
                        chgProject = dcuV3DS.getProject();
                    } else if (!dcuV3DS.getProject().equals(chgProject)) {
                        throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Connection_activate_exception"));
                    }
                }
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dsChannel) {
        // LinkedHashMap keeps insertion order, so the tooltip rows appear as added, starting with
        // Name. Each label is localized through its bundle.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());
        if (dsChannel instanceof DcuV3Channel) {
            DcuV3Channel dcuV3Channel = (DcuV3Channel) dsChannel;
            // The detailed rows appear only when the boolean property dcuvds.allowProperties is
            // set.
            if (properties.getKBProperties().getBooleanPropertyValue("dcuvds.allowProperties")) {
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"), dsChannel.getOriginalNameMLS());
                // The page type's text serves as a key into the DCU bundle, so each page type
                // needs an entry there.
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Page_type"), KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString(dcuV3Channel.getPageType().getText()));
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Page_id"), Integer.toString(dcuV3Channel.getPageId()));
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Byte_offset"), Integer.toString(dcuV3Channel.getByteOffset()));
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Bit_offset"), Integer.toString(dcuV3Channel.getBitOffset()));
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Type"), dcuV3Channel.getType().getTypeString());
                if (dcuV3Channel.isTransform()) {
                    // Transformation is a heading row with an empty value, followed by the factor
                    // and offset rows.
                    result.put(KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString("Transformation"), "");
                    result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Factor"), dcuV3Channel.getFactor() + "");
                    result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Offset"), dcuV3Channel.getOffset() + "");
                }
            }
            // The unit row is added for every DCU v3 channel, whatever the property says; a null
            // or empty unit shows as "-".
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), dcuV3Channel.getUnit() != null && !"".equals(dcuV3Channel.getUnit()) ? dcuV3Channel.getUnit() : "-");
        }
        return result;
    }
}
