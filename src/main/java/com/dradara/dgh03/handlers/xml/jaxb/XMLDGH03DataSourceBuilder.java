/*
 * Converts a DGH03 data source to its JAXB form and back. build walks every channel group of the
 * measurement configuration and writes the channels each group manages for this source into
 * digital, analog and error sections. process does the reverse: it creates a source with its
 * default channels, then copies stored ids, names and settings onto them by matching channel ids.
 * It also registers each restored element with the ID provider, logging any IOException instead of
 * stopping the load.
 */
package com.dradara.dgh03.handlers.xml.jaxb;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.dgh03.configurationdata.jaxb.ObjectFactory;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03AnalogChannel;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03AnalogChannels;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DataSource;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DigitalChannel;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DigitalChannels;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03ErrorChannel;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03Root;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless, so one instance can serve both directions.
 */
public class XMLDGH03DataSourceBuilder {

    /**
     * Only channels that some channel group manages are written, so a channel used by no group is
     * not saved.
     */
    public XMLDgh03DataSource build(final MeasurementIDProvider measurementIdProvider, final DGH03DataSource dgh03DS, final MeasurementConfigurationData mcd) {
        ObjectFactory factory = new ObjectFactory();

        XMLDgh03DataSource xmlDGH03DS = factory.createXMLDgh03DataSource();

        // The source id is kept as stored so process can re-register it as an existing element.
        int id = dgh03DS.getId();

        xmlDGH03DS.setId(id);

        XMLDgh03Root xmlRoot = factory.createXMLDgh03Root();
        // The cycle time is stored as the SampleTimes value's number; process maps it back to the
        // constant.
        xmlRoot.setCycleTime(dgh03DS.getSampleTime().getSampleTime());
        xmlDGH03DS.setDgh03Root(xmlRoot);

        //Digital channels folder
        XMLDgh03DigitalChannels xmlDigitalFolder = factory.createXMLDgh03DigitalChannels();
        // Both folders are attached even when empty, so process can always read their lists.
        xmlRoot.setDgh03DigitalChannels(xmlDigitalFolder);

        //Analog channels folder
        XMLDgh03AnalogChannels xmlAnalogFolder = factory.createXMLDgh03AnalogChannels();
        xmlRoot.setDgh03AnalogChannels(xmlAnalogFolder);

        // Channels already written; a channel managed by two groups, say A and B, is written once,
        // from A.
        Set<IDSChannel> managedDGH03Channels = new HashSet<>();

        for (ChannelGroup cg : mcd.getChannelGroups()) {
            // The managed-channel map is keyed by data source; null means this group uses no
            // channel from this source.
            List<ManagedChannel> channelList = cg.getManagedChannels().get(dgh03DS);

            if (channelList != null) {

                for (ManagedChannel managedChannel : channelList) {

                    if (!managedDGH03Channels.contains(managedChannel.getChannel())) {

                        // The error channel is not added to the set, so each group that lists it
                        // sets the single error slot again with the same id.
                        if (managedChannel.getChannel() instanceof DGH03ErrorChannel) {
                            //Add the error channel
                            XMLDgh03ErrorChannel xmlErrorChannel = factory.createXMLDgh03ErrorChannel();
                            xmlErrorChannel.setId(((DGH03ErrorChannel) managedChannel.getChannel()).getId());
                            xmlRoot.setDgh03ErrorChannel(xmlErrorChannel);
                        } else if (managedChannel.getChannel() instanceof DGH03DigitalChannel) {
                            DGH03DigitalChannel dChannel = (DGH03DigitalChannel) managedChannel.getChannel();
                            managedDGH03Channels.add(dChannel);

                            XMLDgh03DigitalChannel xmlDigitalChannel = factory.createXMLDgh03DigitalChannel();
                            xmlDigitalChannel.setId(dChannel.getId());
                            xmlDigitalChannel.setChannelId(dChannel.getChannelId());
                            xmlDigitalChannel.setName(dChannel.getName());

                            xmlRoot.getDgh03DigitalChannels().getDgh03DigitalChannel().add(xmlDigitalChannel);
                        } else if (managedChannel.getChannel() instanceof DGH03AnalogChannel) {
                            DGH03AnalogChannel aChannel = (DGH03AnalogChannel) managedChannel.getChannel();
                            managedDGH03Channels.add(aChannel);

                            XMLDgh03AnalogChannel xmlAChannel = factory.createXMLDgh03AnalogChannel();
                            xmlAChannel.setChannelId(aChannel.getChannelId());
                            xmlAChannel.setId(aChannel.getId());
                            xmlAChannel.setName(aChannel.getName());
                            // The transformation, factor and offset flags are saved next to the
                            // raw factor, offset and unit so process can restore them one to one.
                            xmlAChannel.setTransformation(aChannel.isTransform());
                            xmlAChannel.setFactorRead(aChannel.isFactorSet());
                            xmlAChannel.setOffsetRead(aChannel.isOffsetSet());
                            xmlAChannel.setFactor(aChannel.getFactor());
                            xmlAChannel.setOffset(aChannel.getOffset());
                            xmlAChannel.setUnit(aChannel.getUnit());

                            xmlRoot.getDgh03AnalogChannels().getDgh03AnalogChannel().add(xmlAChannel);
                        }
                    }
                }
            }
        }

        return xmlDGH03DS;
    }

    /**
     * Channels named in the XML but missing from the freshly created channel set are dropped, and
     * created channels with no XML entry keep their defaults.
     */
    public DGH03DataSource process(final XMLDgh03DataSource xmlDs, final MeasurementIDProvider measurementIdProvider) {
        DGH03DataSource ds = new DGH03DataSource();
        ds.setId(xmlDs.getId());
        // The loops below only update channels that already exist in ds.getChannels(), so the
        // channels must be created before matching.
        ds.createChannels();

        try {
            // The source is registered under its stored id; a failure is logged at SEVERE and
            // loading goes on with the unregistered source.
            measurementIdProvider.registerExistingElement(ds);
        } catch (IOException ex) {
            Logger.getLogger(XMLDGH03DataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }

        XMLDgh03Root xmlRoot = xmlDs.getDgh03Root();

        // A cycle time matching no SampleTimes constant leaves the sample time as it was after
        // construction.
        for (SampleTimes st : SampleTimes.values()) {
            if (st.getSampleTime() == xmlRoot.getCycleTime()) {
                ds.setSampleTime(st);
                break;
            }
        }

        //digital channels
        for (XMLDgh03DigitalChannel xmlDCHannel : xmlRoot.getDgh03DigitalChannels().getDgh03DigitalChannel()) {
            // Linear search over all channels for each XML entry; the first digital channel with
            // an equal channel id takes the stored id and name.
            for (IDSChannel dgh03Channel : ds.getChannels()) {
                if (dgh03Channel instanceof DGH03DigitalChannel) {
                    DGH03DigitalChannel dChannel = (DGH03DigitalChannel) dgh03Channel;

                    if (dChannel.getChannelId() == xmlDCHannel.getChannelId()) {
                        dChannel.setId(xmlDCHannel.getId());
                        dChannel.setName(xmlDCHannel.getName());

                        try {
                            measurementIdProvider.registerExistingElement(dChannel);
                        } catch (IOException ex) {
                            Logger.getLogger(XMLDGH03DataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        break;
                    }
                }
            }
        }

        //analog channels
        for (XMLDgh03AnalogChannel xmlAnalogChannel : xmlRoot.getDgh03AnalogChannels().getDgh03AnalogChannel()) {
            // Same matching as for digital channels, restricted to analog ones by the instanceof
            // check.
            for (IDSChannel dgh03Channel : ds.getChannels()) {
                if (dgh03Channel instanceof DGH03AnalogChannel) {
                    DGH03AnalogChannel aChannel = (DGH03AnalogChannel) dgh03Channel;

                    if (aChannel.getChannelId() == xmlAnalogChannel.getChannelId()) {
                        aChannel.setId(xmlAnalogChannel.getId());
                        aChannel.setName(xmlAnalogChannel.getName());
                        // The XML "read" flags become the channel's factor-set and offset-set
                        // flags, the inverse of build.
                        aChannel.setIsFactorSet(xmlAnalogChannel.isFactorRead());
                        aChannel.setIsOffsetSet(xmlAnalogChannel.isOffsetRead());
                        aChannel.setFactor(xmlAnalogChannel.getFactor());
                        aChannel.setOffset(xmlAnalogChannel.getOffset());
                        aChannel.setTransformation(xmlAnalogChannel.isTransformation());
                        aChannel.setUnit(xmlAnalogChannel.getUnit());

                        try {
                            measurementIdProvider.registerExistingElement(aChannel);
                        } catch (IOException ex) {
                            Logger.getLogger(XMLDGH03DataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        break;
                    }
                }
            }
        }

        // The error section is optional; when present only its id is restored, and the created
        // error channel keeps its own name.
        if (xmlRoot.getDgh03ErrorChannel() != null) {
            ds.getErrorChannel().setId(xmlRoot.getDgh03ErrorChannel().getId());

            try {
                measurementIdProvider.registerExistingElement(ds.getErrorChannel());
            } catch (IOException ex) {
                Logger.getLogger(XMLDGH03DataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return ds;
    }
}
