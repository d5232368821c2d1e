package com.dradara.su06a.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAcceleratorChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAnalogChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAnalogChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADigitalChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADigitalChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AErrorChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ARoot;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAcceleratorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * XMLV2SU06ADataSourceBuilder builder, which is responsible for building input for jaxb processing and processing output of jaxb in related DataSource
 */
public class XMLV2SU06ADataSourceBuilder {

    /**
    * Builds the jaxb data source from the given SU06A data source.
    *
    * @param measurementIdProvider measurementIdProvider
    * @param su06ADS su06ADS
    * @param mcd mcd
    * @return XMLV2Su06ADataSource
    */
    public XMLV2Su06ADataSource build(MeasurementIDProvider measurementIdProvider,SU06ADataSource su06ADS,MeasurementConfigurationData mcd){
        // create jaxb object factory
        ObjectFactory factory = new ObjectFactory();
        // create root jaxb object for datasource
        XMLV2Su06ADataSource suDs =  factory.createXMLV2Su06ADataSource();
        // set data souurce id
        int id = su06ADS.getId();
        // The id is copied unchanged so that process can put the same id back on the data source
        // and register it as an existing element.
        suDs.setId(id);
       
        // create root of datasource config 
        XMLV2Su06ARoot xmlRoot = factory.createXMLV2Su06ARoot();
        // set cycle time for datasource
        xmlRoot.setCycleTime(su06ADS.getSampleTime());
        // Everything below is written into xmlRoot rather than suDs, so the result relies on suDs
        // carrying this same root object.
        suDs.setSu06ARoot(xmlRoot);
        
        // create digital folder 
        XMLV2Su06ADigitalChannels xmlDigitalFolder = factory.createXMLV2Su06ADigitalChannels();
        // connect digital folder to datasource root
        xmlRoot.setSu06ADigitalChannels(xmlDigitalFolder);
        // create anlog folders
        Map<Integer,XMLV2Su06AAnalogChannels> xmlAnalogFolders = new TreeMap<Integer,XMLV2Su06AAnalogChannels>();
        // create set of managed channels to filter out already managed channels
        Set<IDSChannel> managedSu06AChannels = new HashSet<IDSChannel>();
        // iteration on analog folders and populating list of analog folders
        for(SU06AAnalogFolder analogFolder:su06ADS.getAnalogGroups().values()){
            // create folder
            XMLV2Su06AAnalogChannels xmlAChannels = factory.createXMLV2Su06AAnalogChannels();
            // set group id for folder
            xmlAChannels.setGroupId(analogFolder.getGroupId());
            // set input range type
            xmlAChannels.setInputRange(analogFolder.getInputRange() == SU06AAnalogFolder.InputRange.IR_15V?"15V":"150V");
            // add folder to temporary list
            xmlAnalogFolders.put(analogFolder.getGroupId(),xmlAChannels);
            // add analog folder to output list
            xmlRoot.getSu06AAnalogChannels().add(xmlAChannels);
        }
        // create folder for digital channels
        XMLV2Su06ADigitalChannels xmlDChannels = factory.createXMLV2Su06ADigitalChannels();
        // set comparison level
        xmlDChannels.setComparisonLevel(su06ADS.getDigitalFolder().getComparisonLevel().name());
        // add digital folder to the list
        xmlRoot.setSu06ADigitalChannels(xmlDChannels);
        // create root folder for output channels
        XMLV2Su06AOutputChannels xmlOChannels = factory.createXMLV2Su06AOutputChannels();
        // add root folder list
        xmlRoot.setSu06AOutputChannels(xmlOChannels);
       
        // iteration over channel groups for processing
        for(ChannelGroup cg:mcd.getChannelGroups()){
            // retrive channels
            List<ManagedChannel> channelList =  cg.getManagedChannels().get(su06ADS);
            // process channels if they are not null
            if(channelList!=null){
                // iterate thrhough channel list
                for(ManagedChannel managedChannel:channelList){
                    // filter out already processed channels
                    if(!managedSu06AChannels.contains(managedChannel.getChannel())){
                        // The error channel is never added to managedSu06AChannels, so each
                        // channel group that lists it sets the single error element again and the
                        // last one processed wins. If one of these five types extends another,
                        // only the first matching branch in this chain runs. A channel of any
                        // other type is skipped without a trace.
                        if(managedChannel.getChannel() instanceof  SU06AErrorChannel){
                            //create jaxb object
                            XMLV2Su06AErrorChannel xmlErrorChannel =  factory.createXMLV2Su06AErrorChannel();
                            // set id
                            xmlErrorChannel.setId(((SU06AErrorChannel)managedChannel.getChannel()).getId());
                            // add error channel
                            xmlRoot.setSu06AErrorChannel(xmlErrorChannel);
                        } else
                        if(managedChannel.getChannel() instanceof  SU06ADigitalChannel){
                            // get channel
                            SU06ADigitalChannel dChannel = (SU06ADigitalChannel) managedChannel.getChannel();
                            // add channel to list of managed channels
                            managedSu06AChannels.add(dChannel);
                            // create JAXB object
                            XMLV2Su06ADigitalChannel xmlDigitalChannel = factory.createXMLV2Su06ADigitalChannel();
                            // set channel id
                            xmlDigitalChannel.setId(dChannel.getId());
                            // set device id
                            xmlDigitalChannel.setChannelId(dChannel.getChannelId());
                            // set name
                            xmlDigitalChannel.setName(dChannel.getName());
                            // add channel to output list
                            xmlRoot.getSu06ADigitalChannels().getSu06ADigitalChannel().add(xmlDigitalChannel);
                        } else 
                        if(managedChannel.getChannel() instanceof  SU06AAcceleratorChannel){
                            // get channel
                            SU06AAcceleratorChannel accChannel = (SU06AAcceleratorChannel) managedChannel.getChannel();
                            // add channel to list of managed channels
                            managedSu06AChannels.add(accChannel);
                            // create JAXB object
                            XMLV2Su06AAcceleratorChannel xmlAccChannel = factory.createXMLV2Su06AAcceleratorChannel();
                            // set device id
                            xmlAccChannel.setChannelId(accChannel.getChannelId());
                            // set channel id
                            xmlAccChannel.setId(accChannel.getId());
                            // set channel name
                            xmlAccChannel.setName(accChannel.getName());
                            // set si transformation flag
                            xmlAccChannel.setSiTransformation(accChannel.isHasSITransformation());
                            // set linear transformation flag
                            xmlAccChannel.setTransformation(accChannel.isNormalTransformation());
                            // set linear custom factor
                            xmlAccChannel.setFactor(accChannel.getNormalFactor());
                            // set linear custom offset
                            xmlAccChannel.setOffset(accChannel.getNormalOffset());
                            // set linear custom unit 
                            xmlAccChannel.setUnit(accChannel.getUnit());
                            // set analog filter
                            xmlAccChannel.setAnalogFilter(accChannel.getAnalogFilter());
                            // add channel to proper folder
                            xmlAnalogFolders.get(accChannel.getGroupId()).setSu06AAcceleratorChannel(xmlAccChannel);
                        } else
                        if(managedChannel.getChannel() instanceof  SU06AAnalogChannel){
                            // get channel
                            SU06AAnalogChannel aChannel = (SU06AAnalogChannel) managedChannel.getChannel();
                            // add channel to list ofmanaged channels
                            managedSu06AChannels.add(aChannel);
                            // create JAXB object
                            XMLV2Su06AAnalogChannel xmlAChannel = factory.createXMLV2Su06AAnalogChannel();
                            // set device id
                            xmlAChannel.setChannelId(aChannel.getChannelId());
                            // set channel id
                            xmlAChannel.setId(aChannel.getId());
                            // set name
                            xmlAChannel.setName(aChannel.getName());
                            // set si transformation flag
                            xmlAChannel.setSiTransformation(aChannel.isHasSITransformation());
                            // set custom linear transformation flag
                            xmlAChannel.setTransformation(aChannel.isNormalTransformation());
                            // set custom linear factor
                            xmlAChannel.setFactor(aChannel.getNormalFactor());
                            // set custom linear offset
                            xmlAChannel.setOffset(aChannel.getNormalOffset());
                            // set custom unit 
                            xmlAChannel.setUnit(aChannel.getUnit());
                            // add channel to proper folder
                            xmlAnalogFolders.get(aChannel.getGroupId()).getSu06AAnalogChannel().add(xmlAChannel);
                        } else 
                        if(managedChannel.getChannel() instanceof  SU06AOutputChannel){
                            // get channel
                            SU06AOutputChannel oChannel = (SU06AOutputChannel) managedChannel.getChannel();
                            // add channel to list ofmanaged channels
                            managedSu06AChannels.add(oChannel);
                            // create JAXB object
                            XMLV2Su06AOutputChannel xmlOutputChannel = factory.createXMLV2Su06AOutputChannel();
                            // set  id
                            xmlOutputChannel.setId(oChannel.getId());
                            // set channel id
                            xmlOutputChannel.setChannelId(oChannel.getChannelId());
                            // set name
                            xmlOutputChannel.setName(oChannel.getName());
                            // set id of channel to be measured
                            if(oChannel.getMeasuredChannel()!=null)
                                xmlOutputChannel.setMeasuredChannelId(oChannel.getMeasuredChannelId());
                            else
                                xmlOutputChannel.setMeasuredChannelId(-1);
                            // add channel to output list
                            xmlRoot.getSu06AOutputChannels().getSu06AOutputChannel().add(xmlOutputChannel);
                        }
                    }
                }
            }
        }

        // Only channels that some channel group of mcd lists for this data source are written. A
        // channel listed by several groups appears once, because of the managedSu06AChannels
        // check. Channel order follows group order, then list order. Every analog folder is
        // written even when it has no channels. Input range is written as "15V" for IR_15V and as
        // "150V" for any other value. The comparison level is written as the enum name, which
        // process maps back: "CL_37V" becomes CL_37V and any other text becomes CL_10V.
        return suDs;
    }
    
   
    /**
    * Processes the jaxb data source into an SU06A data source.
    *
    * @param xmlDs xmlDs
    * @param measurementIdProvider measurementIdProvider
    * @return SU06ADataSource
    */
    public SU06ADataSource process(XMLV2Su06ADataSource xmlDs, MeasurementIDProvider measurementIdProvider){
        // create source
        SU06ADataSource ds = new SU06ADataSource();
        // set id
        ds.setId(xmlDs.getId());
        // create channels
        ds.createChannels();
        
        // register data source id
        try {
            // The id is set before registering, so the provider sees the id from the file rather
            // than a fresh one. createChannels runs first so the data source already has its
            // channels with default values. Each channel below is registered only if an entry in
            // the file matches it.
            measurementIdProvider.registerExistingElement(ds);
        } catch (IOException ex) {
            // A failed registration is only logged. Reading goes on and the data source is still
            // returned.
            Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        // set root for file 
        XMLV2Su06ARoot xmlRoot = xmlDs.getSu06ARoot();
        // set cycle time
        ds.setSampleTime(xmlRoot.getCycleTime());
        // set comparison level
        ds.getDigitalFolder().setComparisonLevel("CL_37V".equals(xmlRoot.getSu06ADigitalChannels().getComparisonLevel())?SU06ADigitalFolder.ComparisonLevel.CL_37V:SU06ADigitalFolder.ComparisonLevel.CL_10V);
        // iterate over digital channels in the xml description
        for(XMLV2Su06ADigitalChannel xmlDCHannel: xmlRoot.getSu06ADigitalChannels().getSu06ADigitalChannel()){
            // iterate over digital channels in te datasource
            for(IDSChannel su06ACannel: ds.getChannels()){
                // in case it is digital type
                if(su06ACannel instanceof SU06ADigitalChannel){
                    // cast to proper type
                    SU06ADigitalChannel dChannel = (SU06ADigitalChannel) su06ACannel;
                    // if internal and xmldescription ids are equal
                    if(dChannel.getChannelId() == xmlDCHannel.getChannelId()){
                        // set channel id
                        dChannel.setId(xmlDCHannel.getId());
                        // set name
                        dChannel.setName(xmlDCHannel.getName());
                        // register element
                        try {
                            // Registration comes after setId and setName, so the channel is
                            // registered under the id stored in the file.
                            measurementIdProvider.registerExistingElement(dChannel);
                        } catch (IOException ex) {
                            // Logged only; the remaining digital entries are still processed.
                            Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Only the first data-source channel with a matching channelId takes the
                        // values. An entry in the file whose channelId matches no digital channel
                        // is dropped without notice.
                        break;
                    }
                }
            }
        }
        // iterate through folders
        for(XMLV2Su06AAnalogChannels xmlAnalogFolder :xmlRoot.getSu06AAnalogChannels()){
            //set input range
            ds.getAnalogGroups().get(xmlAnalogFolder.getGroupId()).setInputRange(xmlAnalogFolder.getInputRange().equals("15V")?SU06AAnalogFolder.InputRange.IR_15V:SU06AAnalogFolder.InputRange.IR_150V);
        }
        // iterate through folders and enclosed channels
        for(XMLV2Su06AAnalogChannels aFolder:xmlRoot.getSu06AAnalogChannels()){
            // get accelerator channel from analogic folder
            XMLV2Su06AAcceleratorChannel xmlAccChannel = aFolder.getSu06AAcceleratorChannel();
            // if it exists
            if(xmlAccChannel!=null)
                // iterate channels in datasource
                for(IDSChannel su06ACannel: ds.getChannels()){
                    // if it is accelerator
                    if(su06ACannel instanceof SU06AAcceleratorChannel){
                        // cast to proper type
                        SU06AAcceleratorChannel accChannel = (SU06AAcceleratorChannel) su06ACannel;
                        // set channel id
                        accChannel.setId(xmlAccChannel.getId());
                        // set channel name
                        accChannel.setName(xmlAccChannel.getName());
                        // set linear factor
                        accChannel.setNormalFactor(xmlAccChannel.getFactor());
                        // set linear offset
                        accChannel.setOffset(xmlAccChannel.getOffset());
                        // set linear transformation flag
                        accChannel.setNormalTransformation(xmlAccChannel.isTransformation());
                        // set SI transformation flag
                        accChannel.setHasSITransformation(xmlAccChannel.isSiTransformation());
                        // set linear transformation unit 
                        accChannel.setUnit(xmlAccChannel.getUnit());
                        // set analog filter
                        accChannel.setAnalogFilter(xmlAccChannel.getAnalogFilter());
                        // register accelerator channel
                        try {
                            measurementIdProvider.registerExistingElement(accChannel);
                        } catch (IOException ex) {
                            Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            // iterate through channels in the folder
            for(XMLV2Su06AAnalogChannel xmlAnalogChannel: aFolder.getSu06AAnalogChannel()){
                // iterate channels in data source
                for(IDSChannel su06ACannel: ds.getChannels()){
                    // if it is analogic channel 
                    if(su06ACannel instanceof SU06AAnalogChannel){
                        // case to proper type
                        SU06AAnalogChannel aChannel = (SU06AAnalogChannel) su06ACannel;
                        // cmp channel ids
                        if(aChannel.getChannelId() == xmlAnalogChannel.getChannelId()){
                            // set channel id
                            aChannel.setId(xmlAnalogChannel.getId());
                            // set channel name
                            aChannel.setName(xmlAnalogChannel.getName());
                            // set linear factor
                            aChannel.setNormalFactor(xmlAnalogChannel.getFactor());
                            // set linear offset
                            aChannel.setOffset(xmlAnalogChannel.getOffset());
                            // set linear transformation flag
                            aChannel.setNormalTransformation(xmlAnalogChannel.isTransformation());
                            // set si flag
                            aChannel.setHasSITransformation(xmlAnalogChannel.isSiTransformation());
                            // set linear transformation unit
                            aChannel.setUnit(xmlAnalogChannel.getUnit());
                            // resgister element
                            try {
                                // Registered after all fields are copied, under the id read from
                                // the file.
                                measurementIdProvider.registerExistingElement(aChannel);
                            } catch (IOException ex) {
                                // Logged only; the remaining analog entries and folders are still
                                // processed.
                                Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            // Only the first analog channel with this channelId is updated.
                            // Entries with no matching channel are ignored, and so are channels
                            // without an entry, which keep their defaults.
                            break;
                        }
                    }
                }
            }
        }
        // The output channels element may be missing from the file. In that case every output
        // channel keeps the defaults from createChannels and none is registered.
        if(xmlRoot.getSu06AOutputChannels()!=null)
        // iterate through all output channels
        for(XMLV2Su06AOutputChannel xmlOCHannel: xmlRoot.getSu06AOutputChannels().getSu06AOutputChannel()){
            // iterate as many times as channels in ds
            for(IDSChannel su06AChannel: ds.getChannels()){
                // if the channel is output one
                if(su06AChannel instanceof SU06AOutputChannel){
                    // cast to proper type
                    SU06AOutputChannel oChannel = (SU06AOutputChannel) su06AChannel;
                    // and check if the channel id matches
                    if(oChannel.getChannelId() == xmlOCHannel.getChannelId()){
                        // set channel id
                        oChannel.setId(xmlOCHannel.getId());
                        // set name
                        oChannel.setName(xmlOCHannel.getName());
                        // set measured channel
                        oChannel.setMeasuredChannelId(xmlOCHannel.getMeasuredChannelId());
                        // register channel
                        try {
                            // The measured channel id is passed on exactly as stored. For example,
                            // build writes -1 when a channel has no measured channel, and that -1
                            // comes back here unchanged; setMeasuredChannelId decides what it
                            // means.
                            measurementIdProvider.registerExistingElement(oChannel);
                        } catch (IOException ex) {
                            // Logged only; the remaining output entries are still processed.
                            Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Only the first output channel with this channelId is updated. A file
                        // entry that matches no output channel is dropped.
                        break;
                    }
                }
            }
        }
        // check if error channel exists
        if(xmlRoot.getSu06AErrorChannel()!=null){
            // set channel id
            ds.getErrorChannel().setId(xmlRoot.getSu06AErrorChannel().getId());
            // register it 
            try {
                // The error channel is registered only when the file contains one. Otherwise it
                // keeps the id given by createChannels and is not registered.
                measurementIdProvider.registerExistingElement(ds.getErrorChannel());
            } catch (IOException ex) {
                // Logged only; the data source is still returned.
                Logger.getLogger(XMLV2SU06ADataSourceBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The result is returned even when some registrations failed. Channels the file does not
        // mention keep their createChannels defaults and are not registered with
        // measurementIdProvider.
        return ds;
    }

}
