/*
 * Implements the channel hooks for GTM data sources, where most checks accept everything and most
 * change hooks report success or no dependent channels. Real work happens in three places. Adding
 * a connection to a channel group is refused for a GtmDataSource whose connection descriptor is
 * virtual. Renaming sets the last path element as the name of analog or digital GTM channels.
 * Tooltips are built as ordered label/value pairs from localized bundle labels and the channel's
 * name, transform and unit.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalChannel;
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

public class GtmChannelHandler implements IChannelHandler {

    /**
     * Bundle that supplies the Name, Factor, Offset and Unit labels shown in tooltips.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
    private static final String SU06A_RESOURCE_BUNDLE = "com.dradara.measurement.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS";

    public GtmChannelHandler() {

    }

    /**
     * The body is empty, so any channel selection passes without an exception.
     */
    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
    }

    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {
        // Only GTM data sources are checked; connections added with other data source types pass
        // untouched.
        if (ds instanceof GtmDataSource) {
            if (conn.getDescriptor().isVirtual()) {
                // Thrown with the localized text under CHG_connection_measurement_exception from
                // the GTMMLS bundle, which stops the connection from being added.
                throw new MeasurementException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("CHG_connection_measurement_exception"));
            }
        }
    }

    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
    }

    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        // A new empty set on every call, so callers see no channels that depend on ch and may
        // modify what they get.
        return new HashSet<ManagedChannel>();
    }

    /**
     * @param ch
     * @return empty set
     */
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        return new HashSet<IDSChannel>();
    }


    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
        return new HashSet<ManagedChannel>();
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
    }

    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {
        // Returning true tells the caller the group change is accepted, with nothing adjusted
        // here.
        return true;
    }

    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        return true;
    }

    @Override
    public boolean renameChannel(IDSChannel dsChannel, String[] newPath) {
        boolean ret = false;
        // Only the last element of newPath becomes the name, e.g. {"Group","Speed"} renames the
        // channel to "Speed". newPath needs at least one element, or the index newPath.length-1 is
        // out of range. Other channel types are left unchanged and false is returned.
        if (dsChannel instanceof GtmAnalogChannel) {
            ((GtmAnalogChannel) dsChannel).setName(newPath[newPath.length-1]);
            ret = true;
        } else if (dsChannel instanceof GtmDigitalChannel) {
            ((GtmDigitalChannel) dsChannel).setName(newPath[newPath.length-1]);
            ret = true;
        }
        return ret;
    }

    @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dsChannel) {
        // LinkedHashMap keeps insertion order, so the tooltip lists Name, then the optional
        // transformation rows, then Unit.
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();

        // Channels that are not GtmChannel get an empty map.
        if (dsChannel instanceof GtmChannel) {
            GtmChannel gtmChannel = (GtmChannel) dsChannel;
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());

            if (gtmChannel.isTransform()) {
                // The Transformation row acts as a heading with an empty value; factor and offset
                // follow as text through string concatenation.
                result.put(KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString("Transformation"), "");
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Factor"), "" + gtmChannel.getFactor());
                result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Offset"), "" + gtmChannel.getOffset());
            }
            // A null or empty unit is shown as "-", e.g. unit "" gives the pair Unit -> "-".
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), gtmChannel.getUnit() == null || "".equals(gtmChannel.getUnit())?"-":gtmChannel.getUnit());
        }

        return result;
    }

    
}
