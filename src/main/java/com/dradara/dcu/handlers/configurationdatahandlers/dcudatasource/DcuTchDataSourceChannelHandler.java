/*
 * Validates channel selections and connection assignments for DCU TCH data sources against per-DCU
 * limits, and answers dependency, orphan, rename and tooltip queries for DCU channels. Each check
 * method builds a fresh DcuInfo for one scope, fills it with selected channels from channel groups
 * (addChgChannels) and with pending additions (addNewChannels), then calls checkDcus, which throws
 * on the first limit exceeded. A DCU TCH channel depends on its DCU's error channel:
 * getUsedChannels and getUsedDSChannels report that link, and getOrphanChannels finds selected
 * error channels whose DCU has no selected TCH channel. Project checks stop channel groups with
 * different DCU TCH projects from sharing one connection.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.IDcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Project;
import com.dradara.dcu.exceptions.ErrorChannelCannotBeSelectedException;
import com.dradara.dcu.exceptions.MeasuredBytesOverTheLimitException;
import com.dradara.dcu.exceptions.MeasuredChannelsOverTheLimitException;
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

/**
 * Implementor of {@link IChannelHandler} interface for {@link DcuTchDataSource}
 * data source. Contains any behavior associated with remove/add of managed
 * channel.
 *
 */
public class DcuTchDataSourceChannelHandler implements IChannelHandler {

    /**
     * Maximum allowed overall size of selected channels for measurement.
     */
    public static final int MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL = 120;
    /**
     * Maximal allowed number of selected channels for measurement.
     */
    public static final int MAX_NUMBER_OF_MEASURABLE_CHANNEL = 30;

    /**
     * Bundle paths used only to look up the localized row labels in getTooltipData.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
    
    private static final String DCU_RESOURCE_BUNDLE = "com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS";
    
    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {
        
        // Virtual connections are rejected for DCU TCH sources before any channels are counted.
        if (ds instanceof DcuTchDataSource && conn.getDescriptor().isVirtual()) {
            throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("CHG_connection_measurement_virtual_exception"));
        }
        
        //check dcu limit
        DcuInfo dcuInfo = new DcuInfo(((DcuTchDataSource) ds).getDcu());
        Project chgProject = null;
        // The project rule applies only when chg already holds ds: chg's own instance (found by
        // indexOf, so by equals) gives the project, and the first DCU TCH source of every group
        // already on conn must match it, so one connection never mixes projects.
        if (chg.getDataSources().contains(ds)) {
            chgProject = ((DcuTchDataSource) chg.getDataSources().get(chg.getDataSources().indexOf(ds)))
                            .getProject();
            for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
                if (!cg.getDataSources(DcuTchDataSource.class).isEmpty()) {
                    DcuDataSource pds = cg.getDataSources(DcuTchDataSource.class).get(0); 
                    if (!pds.getProject().equals(chgProject)) {
                        throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("CHG_connection_measurement_exception"));
                    }
                }
            }
        }
        
        // One DcuInfo collects the groups already on conn plus chg, so the limits apply to the
        // connection as a whole; a channel selected in several groups is counted once because
        // DcuInfo deduplicates, e.g. a 4-byte channel in two groups adds 4 bytes, not 8.
        for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
            addChgChannels(dcuInfo, connChg,ds);
        }
        addChgChannels(dcuInfo, chg, ds);
        this.checkDcus(dcuInfo);
    }

    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mapc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {

        // First the group alone is checked: its current selection plus the channels about to be
        // added.
        DcuInfo dcuInfo = new DcuInfo(((DcuTchDataSource) ds).getDcu());
        addChgChannels(dcuInfo, chg, ds);
        addNewChannels(dcuInfo, channelsToAdd, ds);
        this.checkDcus(dcuInfo);

        // connection - all affected connections must be checked
        for (Connection conn : mcd.getConnections()) {
            
            // A new DcuInfo per connection restarts the totals at zero; a connection that does not
            // contain chg keeps an empty info, which always passes check.
            dcuInfo = new DcuInfo(((DcuTchDataSource) ds).getDcu());
            if (mcd.getConnectionToChannelGroups().get(conn).contains(chg)) {
                for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
                    addChgChannels(dcuInfo, connChg, ds);
                }
                // New channels go in after the existing ones, so re-selecting a channel that is
                // already selected does not raise the count or size.
                addNewChannels(dcuInfo, channelsToAdd, ds);
            }
            this.checkDcus(dcuInfo);
        }
    }

    /**
     * Adds the selected DCU TCH channels of the channel group to the dcu info.
     * @param dcuInfo dcu info
     * @param chg channel group
     * @param ds data source
     */
    private void addChgChannels(DcuInfo dcuInfo, ChannelGroup chg, IDataSource ds) {
        List<ManagedChannel> mcList = chg.getManagedChannels().get(ds);

        // The list is null when the group has no channels for ds, and then nothing is added.
        if (mcList != null) {
            for (ManagedChannel mc : mcList) {
                // Only selected DcuTchChannel entries count; error channels already in the group
                // are skipped, so errorChannelSelected can only become true through
                // addNewChannels.
                if (mc.isSelected() && mc.getChannel() instanceof DcuTchChannel) {
                    this.addDcuChannel(dcuInfo, (DcuTchChannel) mc.getChannel());
                }
            }
        }
    }
    
    /**
     * Counts the group's selected DcuChannel entries for ds whose DCU is the given instance
     * (compared with ==); returns 0 when the group or its channel map is null.
     */
    public int getConfiguredChannels(Dcu dcu, ChannelGroup chg, IDataSource ds) {
        int actNumberofMeasuredChannel = 0;
        if (chg == null || chg.getManagedChannels() == null) {
            return actNumberofMeasuredChannel;
        }
        List<ManagedChannel> mcList = chg.getManagedChannels().get(ds);
        if (mcList != null) {
            for (ManagedChannel mc : mcList) {
                if (mc.isSelected() && mc.getChannel() instanceof DcuChannel) {
                    if (((DcuChannel) mc.getChannel()).getDcu() == dcu) {
                        actNumberofMeasuredChannel++;
                    }
                }
            }
        }
        return actNumberofMeasuredChannel;
    }

    /**
     * Sums the type sizes of the same channels getConfiguredChannels counts, e.g. selected
     * channels of 2, 4 and 4 bytes on dcu give 10; chg and its channel map must be non-null here.
     */
    public int getConfiguredBytes(Dcu dcu, ChannelGroup chg, IDataSource ds) {
        int actSumSize = 0;

        List<ManagedChannel> mcList = chg.getManagedChannels().get(ds);
        if (mcList != null) {
            for (ManagedChannel mc : mcList) {
                if (mc.isSelected() && mc.getChannel() instanceof DcuChannel) {
                    if (((DcuChannel) mc.getChannel()).getDcu() == dcu) {
                        actSumSize += ((DcuChannel) mc.getChannel()).getType().getSize();
                    }
                }
            }
        }

        return actSumSize;
    }
    
    /**
     * Routes to the matching DcuInfo overload; other IDcuChannel kinds are left out of the totals.
     */
    private void addDcuChannel(DcuInfo dcuInfo, IDcuChannel ch) {
        if (ch instanceof DcuTchChannel) {
            dcuInfo.addChannel((DcuTchChannel) ch);
        } else if (ch instanceof ErrorChannel) {
            dcuInfo.addChannel((ErrorChannel) ch);
        }
    }

    private void checkDcus(DcuInfo dcuInfo) throws MeasurementException {
        dcuInfo.check();
    }

    /**
     * Collects the selected channels of a DCU and checks them against the
     * measurement limits.
     */
    private class DcuInfo {

        /** number of selected channels of the DCU */
        int numOfChannels = 0;
        /** summary size in bytes of selected channels of the DCU */
        int sizeOfChannels = 0;
        /** status of reserved dcu channel */
        boolean errorChannelSelected = false;
        /**
         * The DCU is used only to label the limit exceptions.
         */
        private Dcu dcu;
        /**
         * Deduplication uses DcuTchChannel's equals and hashCode, so both counters grow only on
         * the first add of a channel.
         */
        Set<DcuTchChannel> channels = new HashSet<>();

        private DcuInfo(Dcu dcu) {
            this.dcu = dcu;
        }

        /**
         * Adding the same channel twice leaves numOfChannels at 1 and counts its size once.
         */
        private void addChannel(DcuTchChannel ac) {
            if (!this.channels.contains(ac)) {
                channels.add(ac);
                numOfChannels++;
                sizeOfChannels += ac.getType().getSize();
            }
        }

        /**
         * An error channel only sets the flag and adds nothing to the count or size.
         */
        private void addChannel(ErrorChannel ac) {
            errorChannelSelected = true;
        }

        /**
         * Checks run in the order count, bytes, error channel, and the first violation is thrown;
         * both limits are inclusive, so 30 channels of 4 bytes (120 bytes) pass, while 25 channels
         * of 8 bytes (200 bytes) fail on bytes.
         */
        private void check() throws MeasurementException {
            if (numOfChannels > MAX_NUMBER_OF_MEASURABLE_CHANNEL) {
                throw new MeasuredChannelsOverTheLimitException(dcu, numOfChannels, MAX_NUMBER_OF_MEASURABLE_CHANNEL);
            }
            if (sizeOfChannels > MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL) {
                throw new MeasuredBytesOverTheLimitException(dcu, sizeOfChannels, MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL);
            }
            // An error channel selected with no TCH channel of the DCU in the same scope is
            // rejected.
            if (this.channels.isEmpty() && this.errorChannelSelected) {
                throw new ErrorChannelCannotBeSelectedException(dcu);
            }
        }
    }

    /**
     * For a DcuTchChannel, returns the group's managed entry that wraps that DCU's error channel,
     * matched by identity; the set holds at most one entry and is empty for other channel types or
     * when the group lacks that entry.
     */
    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        Set<ManagedChannel> result = new HashSet<>();
        if (ch.getChannel() instanceof DcuTchChannel) {
            DcuTchChannel ach = (DcuTchChannel) ch.getChannel();
            ErrorChannel ech = ach.getDcu().getErrorChannel();
            // The lookup key is the channel's own data source, not one passed in.
            List<ManagedChannel> list = chg.getManagedChannels().get(ach.getDataSource());
            if (list != null) {
                for (ManagedChannel mc : list) {
                    if (mc.getChannel() == ech) {
                        result.add(mc);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The dependency is given at data source level: a DcuTchChannel needs its DCU's error channel,
     * whatever the channel group.
     */
    @Override
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        Set<IDSChannel> result = new HashSet<>();
        if (ch instanceof DcuTchChannel) {
            DcuTchChannel ach = (DcuTchChannel) ch;
            result.add(ach.getDcu().getErrorChannel());
        }
        return result;
    }

    /**
     * Runs two passes: first it collects the DCUs that have a selected TCH channel and the
     * selected error channels, then it returns each error channel whose DCU is not among them;
     * e.g. with error channels of DCUs A and B selected but only A having a selected TCH channel,
     * B's error channel is returned.
     */
    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
        Set<ManagedChannel> result = new HashSet<>();
        Set<ManagedChannel> selectedErrorChannels = new HashSet<>();
        Set<Dcu> selectedDcus = new HashSet<>();
        List<ManagedChannel> list = chg.getManagedChannels(ds);
        for (ManagedChannel ch : list) {
            if (ch.isSelected()) {
                IDSChannel dsch = ch.getChannel();
                if (dsch instanceof DcuTchChannel) {
                    selectedDcus.add(((DcuTchChannel) dsch).getDcu());
                } else if (dsch instanceof ErrorChannel) {
                    selectedErrorChannels.add(ch);
                }
            }
        }
        for (ManagedChannel ch : selectedErrorChannels) {
            Dcu dcu = ((ErrorChannel) ch.getChannel()).getDcu();
            if (!selectedDcus.contains(dcu)) {
                result.add(ch);
            }
        }
        return result;
    }

    /**
     * Adds the DCU channels to be added that belong to the data source to the dcu info.
     * @param dcuInfo dcu info
     * @param channelsToAdd channels to be added
     * @param ds data source
     */
    private void addNewChannels(DcuInfo dcuInfo, List<IDSChannel> channelsToAdd, IDataSource ds) {
        for (IDSChannel dc : channelsToAdd) {
            // Only channels of this exact data source instance (compared with ==) are counted.
            if (dc.getDataSource() == ds && dc instanceof IDcuChannel) {
                this.addDcuChannel(dcuInfo, (IDcuChannel) dc);
            }
        }
    }

    /**
     * Only the last path segment becomes the name, e.g. {"a", "b", "speed"} renames to "speed";
     * newPath must be non-empty, and only DcuTchChannel is renamed and reports true.
     */
    @Override
    public boolean renameChannel(IDSChannel ch, String[] newPath) {
        boolean ret = false;
        if (ch instanceof DcuTchChannel) {
            ((DcuTchChannel) ch).setName(newPath[newPath.length - 1]);
            ret = true;
        }
        return ret;
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
    }

    /**
     * Makes no change and reports success, as applyDependentChannelTypeChange below does.
     */
    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {
        return true;
    }

    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
            ChannelGroup chg, ManagedChannel ch) {
        return true;        
    }

    /**
     * The first group with a DCU TCH source sets the reference project, and any later such group
     * with a different project blocks activation; groups without DCU TCH sources are skipped, and
     * only the first DCU TCH source of each group is compared.
     */
    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
        Project chgProject = null;
        if (!mcd.getConnectionToChannelGroups().get(conn).isEmpty()) {
            for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
                if (!cg.getDataSources(DcuTchDataSource.class).isEmpty()) {
                    DcuTchDataSource dds = cg.getDataSources(DcuTchDataSource.class).get(0);
                    if (chgProject == null) {
                        chgProject = dds.getProject();
                    } else {
                        if (!dds.getProject().equals(chgProject)) {
                            throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Connection_activate_exception"));
                        }
                    }
                }
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties,
            IDSChannel dsChannel) {
        // LinkedHashMap keeps insertion order, so rows appear as Name, then the extra properties
        // when dcuvds.allowProperties is true, then Unit.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (dsChannel instanceof DcuTchChannel) {
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName()); //NOI18N
            DcuTchChannel dcuTchChannel = (DcuTchChannel) dsChannel;
            if (properties.getKBProperties().getBooleanPropertyValue("dcuvds.allowProperties")) {
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"), dsChannel.getOriginalNameMLS()); //NOI18N
                // The address is shown in hexadecimal, e.g. 255 becomes "ff".
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Address"), Long.toHexString(dcuTchChannel.getAddress())); //NOI18N
                result.put(KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Type"), dcuTchChannel.getType().getTypeString()); //NOI18N
                if (dcuTchChannel.isTransform()) {
                    // The Transformation row has an empty value and heads the Factor and Offset
                    // rows after it.
                    result.put(KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString("Transformation"), ""); //NOI18N
                    result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Factor"), dcuTchChannel.getFactor() + ""); //NOI18N
                    result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Offset"), dcuTchChannel.getOffset() + ""); //NOI18N
                }
            }
            // A null or empty unit is shown as "-".
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), dcuTchChannel.getUnit() != null && !"".equals(dcuTchChannel.getUnit()) ? dcuTchChannel.getUnit() : "-"); //NOI18N
        } else if (dsChannel instanceof ErrorChannel) {
            // error channel name has the form <prefix>#<message key>#<argument>
            String[] keys = dsChannel.getName().split("#");
            // The first segment is not used: keys[1] is the message key in the DCU bundle and
            // keys[2] is formatted into that message.
            String name = KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(keys[1], new Object[]{keys[2]});
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), name);
        }
        return result;
    }
}
