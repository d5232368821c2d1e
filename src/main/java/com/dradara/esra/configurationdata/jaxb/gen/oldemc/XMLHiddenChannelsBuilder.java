/*
 * Collects the error channels of a measurement configuration into an XMLHiddenChannels element
 * with one mixed list, where each entry's element name marks its kind. build walks every channel
 * group in order. From non-global groups it gathers the managed channels of the project and DCU
 * data sources; from global groups that contain them it gathers those of the DGH03 and SU06A data
 * sources. Each gathered channel is matched by type and becomes a system channel, a DGH03 entry or
 * an SU06A entry; channels of any other type add nothing. A null data source argument leaves its
 * channels out.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class XMLHiddenChannelsBuilder {
    /**
     * Prefixes joined with a board or DCU node number: node 3 gives the name "error_on_3" and the
     * alias "erroron3".
     */
    private static final String ERRORON = "erroron"; 
    private static final String ERROR_ON_ = "error_on_"; 
    /**
     * Fixed name and alias pairs for the DGH03 and SU06A error channels; every such channel gets
     * the same pair.
     */
    private static final String ERR_DGH03 = "ErrDGH03"; 
    private static final String DGH03_ERROR_CHANNEL = "DGH03ErrorChannel"; 
    private static final String ERR_SU06A = "ErrSU06A"; 
    private static final String SU06A_ERROR_CHANNEL = "SU06AErrorChannel"; 
  
    public XMLHiddenChannels build(
            MeasurementConfigurationData mcd, 
            ProjectDataSource pds, 
            DcuTchDataSource dds, 
            DGH03DataSource dghds, 
            SU06ADataSource su06ads, 
            HashMap<Integer, String> aliasNameMap, 
            ObjectFactory factory) {
        XMLHiddenChannels hiddenChannels = factory.createXMLHiddenChannels();
        
        Iterator<ChannelGroup> chgIt = mcd.getChannelGroups().iterator();
        while( chgIt.hasNext() ) {
            ChannelGroup cg =chgIt.next();
            // A fresh list per group, so entries follow group order and, within a group, the order
            // pds, dds, dghds, su06ads.
            List<ManagedChannel> channelList = new ArrayList<ManagedChannel>();
            // Project and DCU channels are taken only from non-global groups; unlike the two
            // global checks below, these do not call containsDataSource first.
            if( pds != null && !cg.isGlobal() ) {
                channelList.addAll(cg.getManagedChannels().get(pds));
            }
            if( dds != null && !cg.isGlobal() ) {
                channelList.addAll(cg.getManagedChannels().get(dds));
            }
            // DGH03 and SU06A channels are taken only from global groups that contain the source.
            if( dghds != null && cg.isGlobal() && cg.containsDataSource(dghds)) {
                channelList.addAll(cg.getManagedChannels().get(dghds));
            }
            if( su06ads != null && cg.isGlobal() && cg.containsDataSource(su06ads)) {
                channelList.addAll(cg.getManagedChannels().get(su06ads));
            }

            Iterator<ManagedChannel> channelIt = channelList.iterator();
            while (channelIt.hasNext()) {
                ManagedChannel managedChannel = channelIt.next();
                // The project and DCU error channel classes share one output form; only the source
                // of the node number differs.
                if (managedChannel.getChannel() instanceof ErrorChannel || 
                    managedChannel.getChannel() instanceof com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel) {
                    XMLSystemChannel systemChannel = factory.createXMLSystemChannel();
                    systemChannel.setIsMeasured(managedChannel.isSelected());
                    systemChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());

                    if (managedChannel.getChannel() instanceof ErrorChannel) {
                        ErrorChannel error = (ErrorChannel) managedChannel.getChannel();
                        // For a project error channel the node is its board's node number; for a
                        // DCU error channel it is its DCU's.
                        systemChannel.setNode(error.getBoard().getNodeNumber());
                        systemChannel.setUnit(error.getUnit());
                    }
                    else if (managedChannel.getChannel() instanceof com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel) {
                        com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel error = (com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel) managedChannel.getChannel();
                        systemChannel.setNode(error.getDcu().getNodeNumber());
                        systemChannel.setUnit(error.getUnit());
                    }

                    // Name and alias are built after the node is set, from the node number read
                    // back from the element.
                    systemChannel.setName(ERROR_ON_ + systemChannel.getNode());
                    systemChannel.setAliasName(ERRORON+ systemChannel.getNode());

                    // The alias map gets the channel id and this fixed alias; the element keeps
                    // the alias set above, whatever checkName returns.
                    ST03AConfigurationHelper.checkName(aliasNameMap, managedChannel.getChannel().getId(), systemChannel.getAliasName());
                    // This replaces the unit set in the branches above, so every system channel is
                    // written with an empty unit.
                    systemChannel.setUnit(""); 

                    // The factory wrapper gives the entry the systemChannel element name, which
                    // tells entry kinds apart in the shared list.
                    hiddenChannels.getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel().add(factory.createXMLHiddenChannelsSystemChannel(systemChannel));
                }
                else if (managedChannel.getChannel() instanceof DGH03ErrorChannel) {
                    // DGH03 and SU06A errors are written as plain channels, told apart only by
                    // their fixed names and the element wrapper chosen when added.
                    XMLChannel channel = factory.createXMLChannel();
                    channel.setIsMeasured(managedChannel.isSelected());
                    channel.setIsSelectedByHand(managedChannel.isSelectedByHand());

                    channel.setName(DGH03_ERROR_CHANNEL);
                    channel.setAliasName(ERR_DGH03);

                    ST03AConfigurationHelper.checkName(aliasNameMap, managedChannel.getChannel().getId(), channel.getAliasName());
                    channel.setUnit(""); 

                    hiddenChannels.getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel().add(factory.createXMLHiddenChannelsDgh03SystemChannel(channel));
                }
                else if (managedChannel.getChannel() instanceof SU06AErrorChannel) {
                    XMLChannel channel = factory.createXMLChannel();
                    channel.setIsMeasured(managedChannel.isSelected());
                    channel.setIsSelectedByHand(managedChannel.isSelectedByHand());

                    channel.setName(SU06A_ERROR_CHANNEL);
                    channel.setAliasName(ERR_SU06A);

                    ST03AConfigurationHelper.checkName(aliasNameMap, managedChannel.getChannel().getId(), channel.getAliasName());
                    channel.setUnit(""); 

                    // Wrapped as an su06aSystemChannel element, in contrast to the
                    // dgh03SystemChannel wrapper above.
                    hiddenChannels.getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel().add(factory.createXMLHiddenChannelsSu06ASystemChannel(channel));
                }
            }
        }
        
        // If no error channel was found the list field stays unset, and its getter returns a new
        // empty list when first called.
        return hiddenChannels;
    }
}
