/*
 * Converts a GTM data source between its runtime model and its JAXB XML form, in both directions.
 * build walks every channel group of the measurement configuration and takes the managed channels
 * that belong to the given data source. It copies each digital or analog channel once into the
 * matching folder under a new XML root. process does the reverse: it creates a data source,
 * registers it and each rebuilt channel with the ID provider under the stored IDs, and then
 * resolves the measurement file through the file manager. Digital channels carry only ID and name;
 * analog channels also carry factor, offset, transformation flag and unit.
 */
package com.dradara.gtm.handlers.xml.jaxb;

import com.dradara.gtm.GtmMeasurementProperties;
import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalChannel;
import com.dradara.gtm.configurationdata.jaxb.ObjectFactory;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmAnalogChannel;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmAnalogChannels;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmDataSource;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmDigitalChannel;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmDigitalChannels;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmRoot;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XMLGtmDataSourceBuilder {

    /**
     * Create XML data source and add all channels of this data source to the
     * root element
     *
     * @return Return the built data source
     */
    public XMLGtmDataSource build(MeasurementIDProvider measurementIdProvider, GtmDataSource gtmDS, MeasurementConfigurationData mcd) {
        ObjectFactory factory = new ObjectFactory();
        XMLGtmDataSource xmGtmDS = factory.createXMLGtmDataSource();
        int id = gtmDS.getId();
        xmGtmDS.setId(id);
        xmGtmDS.setFolderId(gtmDS.getFolderId());
        xmGtmDS.setGtmFileName(gtmDS.getGtmFile().getName());
        XMLGtmRoot xmlRoot = factory.createXMLGtmRoot();
        xmGtmDS.setGtmRoot(xmlRoot);
        XMLGtmDigitalChannels xmlDigitalFolder = factory.createXMLGtmDigitalChannels();
        xmlRoot.setGtmDigitalChannels(xmlDigitalFolder);
        XMLGtmAnalogChannels xmlAnalogFolder = factory.createXMLGtmAnalogChannels();
        xmlRoot.setGtmAnalogChannels(xmlAnalogFolder);
        // Records channels already written, so a channel managed by several channel groups appears
        // only once in the XML; HashSet decides sameness through the channels' equals and
        // hashCode.
        Set<IDSChannel> managedGTMChannels = new HashSet<>();
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            // Each group keys its managed channels by data source; a null list means the group
            // uses no channel of this data source, so it is skipped.
            List<ManagedChannel> channelList = cg.getManagedChannels().get(gtmDS);
            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    if (!managedGTMChannels.contains(managedChannel.getChannel())) {
                        // Channels that are neither GTM digital nor GTM analog are neither
                        // recorded nor written.
                        if (managedChannel.getChannel() instanceof GtmDigitalChannel) {
                            GtmDigitalChannel dChannel = (GtmDigitalChannel) managedChannel.getChannel();
                            // Recording the channel here makes the contains check skip it later,
                            // e.g. a channel listed in groups G1 and G2 is written only while
                            // visiting G1.
                            managedGTMChannels.add(dChannel);
                            XMLGtmDigitalChannel xmlDigitalChannel = factory.createXMLGtmDigitalChannel();
                            xmlDigitalChannel.setId(dChannel.getId());
                            xmlDigitalChannel.setName(dChannel.getName());
                            xmlRoot.getGtmDigitalChannels().getGtmDigitalChannel().add(xmlDigitalChannel);
                        } else if (managedChannel.getChannel() instanceof GtmAnalogChannel) {
                            GtmAnalogChannel aChannel = (GtmAnalogChannel) managedChannel.getChannel();
                            managedGTMChannels.add(aChannel);
                            XMLGtmAnalogChannel xmlAChannel = factory.createXMLGtmAnalogChannel();
                            xmlAChannel.setId(aChannel.getId());
                            xmlAChannel.setName(aChannel.getName());
                            xmlAChannel.setFactor(aChannel.getFactor());
                            xmlAChannel.setOffset(aChannel.getOffset());
                            xmlAChannel.setTransformation(aChannel.isTransform());
                            xmlAChannel.setUnit(aChannel.getUnit());
                            xmlRoot.getGtmAnalogChannels().getGtmAnalogChannel().add(xmlAChannel);
                        }
                    }
                }
            }
        }
        return xmGtmDS;
    }

    /**
     * Get Data source from XML Data source
     */
    public GtmDataSource process(MeasurementContainer mc, XMLGtmDataSource xmlDs, MeasurementIDProvider measurementIdProvider,
            FileManager fileManager) {
        GtmDataSource ds = new GtmDataSource();
        // The GTM measurement properties are set up from the container's properties before the
        // data source and its channels are built.
        GtmMeasurementProperties.setUp(mc.getProperties().getKBProperties());
        ds.setId(xmlDs.getId());
        ds.setFolderId(xmlDs.getFolderId());
        // build writes no name for the data source, so the name is set to a constant here.
        ds.setName("GTM");
        try {
            // Registers the data source under the ID just read from the XML; an IOException is
            // only logged at SEVERE, and loading goes on with the channels.
            measurementIdProvider.registerExistingElement(ds);
        } catch (IOException ex) {
            Logger.getLogger(XMLGtmDataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        XMLGtmRoot xmlRoot = xmlDs.getGtmRoot();
        for (XMLGtmDigitalChannel xmlDCHannel : xmlRoot.getGtmDigitalChannels().getGtmDigitalChannel()) {
            // The channel is created against ds and its digital folder, and its stored ID is set
            // before registration so the provider sees that ID.
            GtmDigitalChannel dChannel = new GtmDigitalChannel(ds, ds.getGtmDigitalFolder(), xmlDCHannel.getName());
            dChannel.setId(xmlDCHannel.getId());
            try {
                measurementIdProvider.registerExistingElement(dChannel);
            } catch (IOException ex) {
                Logger.getLogger(XMLGtmDataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        for (XMLGtmAnalogChannel xmlAnalogChannel : xmlRoot.getGtmAnalogChannels().getGtmAnalogChannel()) {
            // Restores the same analog fields that build wrote: transformation flag, factor,
            // offset and unit.
            GtmAnalogChannel aChannel = new GtmAnalogChannel(ds, ds.getGtmAnalogFolder(), xmlAnalogChannel.getName());
            aChannel.setId(xmlAnalogChannel.getId());
            aChannel.setTransform(xmlAnalogChannel.isTransformation());
            aChannel.setFactor(xmlAnalogChannel.getFactor());
            aChannel.setOffset(xmlAnalogChannel.getOffset());
            aChannel.setUnit(xmlAnalogChannel.getUnit());
            try {
                measurementIdProvider.registerExistingElement(aChannel);
            } catch (IOException ex) {
                Logger.getLogger(XMLGtmDataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The lookup needs the folder ID set above, together with the bare file name that build
        // took from getGtmFile().getName().
        ds.setGtmFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, ds.getFolderId(),
                xmlDs.getGtmFileName()));
        return ds;
    }

}
