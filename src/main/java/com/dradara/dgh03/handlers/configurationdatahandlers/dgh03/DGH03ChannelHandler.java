/*
 * Supplies the DGH03-specific channel rules for the measurement configuration. A DGH03 data source
 * may only sit with virtual connections, and every channel implementing IDGH03Channel is reported
 * as depending on its data source's error channel, both for managed channels in a group and for
 * plain data source channels. Analog and digital channels can be renamed in place. Tooltips are
 * built from localized labels in a fixed order. The remaining hooks accept every change without
 * side effects, so removals, orphan searches and type changes need no extra work for this source.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03Channel;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03Channel;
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

public class DGH03ChannelHandler implements IChannelHandler {

    /**
     * Resource bundle paths for the tooltip labels: the shared tabs bundle supplies Name, Original
     * name and Unit, while the DGH03 bundle supplies Description.
     */
    private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
    private static final String DGH03_RESOURCE_BUNDLE = "com/dradara/dgh03/ui/mcp/tabs/properties/DGH03PropertiesMLS";
    
    @Override
    public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
            ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
//nothing to do
    }

    @Override
    public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn, IDataSource ds) throws MeasurementException {
         // Only a non-virtual connection is refused, and only for a DGH03 data source; virtual
         // connections, and connections for other data source types, pass without error.
         // DGH03DataSourceConfigurationHandler.checkDataSourceAdding enforces the same rule when
         // the data source is added to a group that already has connections.
         if ((ds instanceof DGH03DataSource)&&(!conn.getDescriptor().isVirtual())){
            throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString("CHG_connection_measurement_exception"));
        }
    }

    @Override
    public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
    }

    @Override
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        // An empty set means no dependency; it is returned for every channel not implementing
        // IDGH03Channel.
        Set<ManagedChannel> result=new HashSet<ManagedChannel>();
        if (ch.getChannel() instanceof IDGH03Channel){
            // The cast assumes a channel implementing IDGH03Channel always belongs to a
            // DGH03DataSource; any other data source would throw ClassCastException here.
            DGH03ErrorChannel errorChannel=((DGH03DataSource)ch.getDataSource()).getErrorChannel();
            // Only the managed channels of this same data source are searched. If the group holds
            // none, the map gives null and the result stays empty, meaning the error channel is
            // not selected in this group.
            List<ManagedChannel> list=chg.getManagedChannels().get(ch.getDataSource());
            if (list!=null)
                for (ManagedChannel mc:list){
                    // Identity comparison: the managed channel must wrap the very error channel
                    // instance owned by the data source. At most one match is added, since the
                    // loop stops at the first hit.
                    if (mc.getChannel()==errorChannel){
                        result.add(mc);
                        break;
                    }
                }
        }
        return result;
    }

    @Override
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
        Set<IDSChannel> result=new HashSet<IDSChannel>();
        if (ch instanceof IDGH03Channel){
            // Same dependency as getUsedChannels but at data source level, so the error channel is
            // returned even when no channel group has selected it.
            result.add(((DGH03DataSource)ch.getDataSource()).getErrorChannel());
        }
        return result;
    }

    @Override
    public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
            return new HashSet<ManagedChannel>();
    }

    @Override
    public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
//nothing to do
    }

    @Override
    public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {
        return true;
    }

    @Override
    public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
        return true;
    }

    /**
     * Renames only analog and digital channels and reports whether it did; any other channel is
     * left unchanged and false is returned. For a path {"Group", "Temp2"} the channel becomes
     * "Temp2"; an empty path array would throw ArrayIndexOutOfBoundsException.
     */
    public boolean renameChannel(IDSChannel dsChannel, String[] newPath) {
        boolean ret=false;
        // the last path element is the new channel name
        if (dsChannel instanceof DGH03AnalogChannel) {
            ((DGH03AnalogChannel) dsChannel).setName(newPath[newPath.length-1]);            
            ret=true;
        } else if (dsChannel instanceof DGH03DigitalChannel) {
            ((DGH03DigitalChannel) dsChannel).setName(newPath[newPath.length-1]);
            ret=true;
        }
        return ret;
    }

   @Override
    public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dsChannel) {
        // LinkedHashMap keeps insertion order, so the tooltip lists Name first, then Original
        // name, Description and Unit. If two localized labels were equal, the later value would
        // replace the earlier one.
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());        
        if (dsChannel instanceof DGH03Channel) {
            DGH03Channel dghChannel = (DGH03Channel) dsChannel;
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"), dsChannel.getOriginalNameMLS());        
            result.put(KBResourceBundle.getBundle(DGH03_RESOURCE_BUNDLE).getString("Description"), dghChannel.getDescription());
            // A null or empty unit is shown as "-" instead of a blank entry, while a unit such as
            // "V" is shown unchanged.
            result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), dghChannel.getUnit() != null && !"".equals(dghChannel.getUnit()) ? dghChannel.getUnit() : "-");
        }
        return result;
    }
    
}
