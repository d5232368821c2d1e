/*
 * Builds the XML tree for one DCU V3 data source, nested as data source, root, one folder, then
 * channel elements, from the measurement configuration and the DCU V3 data source. build copies
 * the project attributes, then walks the managed channels of every channel group that lists this
 * data source. Each channel becomes either a numeric or a boolean channel element in the folder.
 * Finally the folder's page map is derived from the page of the first selected channel. Every XML
 * object is created through the supplied ObjectFactory.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Page;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.HashMap;
import java.util.List;

public class XMLDCUV3DataSourceBuilder {

    private static final String APPLICATION_CHANNELS = "Application channels";
    private static final String DCU_V3 = "DCU_V3";

    /**
     * The root's opened state follows the data source name, while the folder counts as opened if
     * either the graph or the panel page is opened.
     */
    public XMLDCUV3DataSource build(MeasurementConfigurationData mcd, ChannelGroup chg,
                                     DcuV3DataSource dv3ds, HashMap<Integer, String> aliasNameMap,
                                     ObjectFactory factory) {
        XMLDCUV3DataSource dcuV3DataSource = factory.createXMLDCUV3DataSource();
        dcuV3DataSource.setProjectType(DCU_V3);
        dcuV3DataSource.setProjectName(dv3ds.getProject().getName());
        dcuV3DataSource.setProjectStnNumber(dv3ds.getProject().getStn());
        dcuV3DataSource.setProjectVersion(dv3ds.getProject().getVersion());
        Dcu dcu = dv3ds.getDcu();
        XMLDCUV3Root dcuV3Root = factory.createXMLDCUV3Root();
        dcuV3Root.setName(APPLICATION_CHANNELS);
        dcuV3Root.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, dv3ds.getName()));
        XMLDCUV3Folder dcuV3Folder = factory.createXMLDCUV3Folder();
        dcuV3Folder.setName(dcu.getFullName());
        dcuV3Folder.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, PageType.GRAPH.getText()) || ST03AConfigurationHelper.isOpened(mcd, PageType.PANEL.getText()));
        // The flag is true only when the DCU has a software config and that config has a filter
        // file.
        boolean hasFilterFile = (dcu.getSwConfig() != null && dcu.getSwConfig().getFilterFile() != null);
        dcuV3Folder.setFilterFileFromPrz(hasFilterFile);
        dcuV3Folder.setFilterFileName("");
        DcuV3Page page = null;
        // Groups with no channel list for this data source are skipped; each managed channel's
        // channel must be a DcuV3Channel, or the cast throws ClassCastException.
        for(ChannelGroup cg : mcd.getChannelGroups()) {
            List<ManagedChannel> channelList = cg.getManagedChannels().get(dv3ds);
            if (channelList == null) continue;
            for(ManagedChannel managedChannel : channelList) {
                DcuV3Channel channel = (DcuV3Channel)managedChannel.getChannel();
                // the page of the first selected channel determines the page map
                if (page == null && managedChannel.isSelected()) page = findDcuV3Page(dv3ds, channel);
                // A data-store type of 2 produces a boolean element carrying only name, alias,
                // selection, unit and address; other values get the full scaling attributes.
                if (channel.getChannelTypeForDataStore() != 2) {
                    XMLDCUV3Channel dcuChannel = factory.createXMLDCUV3Channel();
                    dcuChannel.setName(channel.getOriginalName());
                    dcuChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, channel.getId(), channel.getName()));
                    dcuChannel.setIsMeasured(managedChannel.isSelected());
                    dcuChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                    dcuChannel.setUnit(channel.getUnit());
                    dcuChannel.setAddress(channel.getAddress());
                    dcuChannel.setIsTransformed(channel.isTransform());
                    dcuChannel.setFactor(channel.getFactor());
                    dcuChannel.setOffset(channel.getOffset());
                    // Type 0 maps to LONG and any other value reaching this branch maps to DOUBLE.
                    dcuChannel.setOriginalDataType((channel.getChannelTypeForDataStore() == 0) ? XMLDataType.LONG : XMLDataType.DOUBLE);
                    dcuChannel.setType(channel.getType().getTypeString());

                    // Elements are appended in channel-group order, then list order, so the XML
                    // keeps that sequence.
                    dcuV3Folder.getDCUV3ChannelOrDCUV3BooleanChannel().add(dcuChannel);
                } else {
                    XMLDCUV3BooleanChannel dcuChannel = factory.createXMLDCUV3BooleanChannel();
                    dcuChannel.setName(channel.getOriginalName());
                    dcuChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, channel.getId(), channel.getName()));
                    dcuChannel.setIsMeasured(managedChannel.isSelected());
                    dcuChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                    dcuChannel.setUnit(channel.getUnit());
                    dcuChannel.setAddress(channel.getAddress());

                    dcuV3Folder.getDCUV3ChannelOrDCUV3BooleanChannel().add(dcuChannel);
                }
            }
        }
        // If no channel was selected, or the selected channel's page was not found, the page map
        // is "0".
        dcuV3Folder.setPageMap((page != null) ? Integer.toString(calculatePageMap(page)) : "0");
        dcuV3Root.setDCUV3Folder(dcuV3Folder);
        dcuV3DataSource.setDCUV3Root(dcuV3Root);


        return dcuV3DataSource;
    }

    /**
     * Returns the first page whose ID and page type both match the channel's, or null if none
     * does.
     */
    private DcuV3Page findDcuV3Page(DcuV3DataSource dv3ds, DcuV3Channel channel) {
        DcuV3Page page = null;
        for(DcuV3Page p : dv3ds.getDcuV3Pages()) {
            if (channel.getPageId() == p.getPageID() && channel.getPageType().equals(p.getPageType())) {
                page = p;
                break;
            }
        }
        return page;
    }

    /**
     * For example, page ID 3 with a page type of ordinal 1 gives 2 * 3 + 1 = 7.
     */
    public int calculatePageMap(DcuV3Page page) {
        return 2 * page.getPageID() + page.getPageType().ordinal();
    }
}
