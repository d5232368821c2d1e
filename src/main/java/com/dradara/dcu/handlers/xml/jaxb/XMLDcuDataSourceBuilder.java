/*
 * Converts a DCU data source between its domain model and the JAXB XML objects, in both
 * directions. build copies the header, the optional MPZ info, the software config and the DCU into
 * the XML tree. It then collects channels from the measurement configuration's channel groups by
 * looking up this data source in each group's managed-channel map: a TCH source gets one flat
 * channel list plus error channels, and any other type is treated as V3 and gets a channel list
 * per page. process reverses this by creating fresh model objects, registering each one with the
 * ID provider under its stored id, and resolving the filter file name through the file manager.
 * The two private contains helpers drop channels whose id is already listed, so a channel reached
 * through several groups is written once.
 */
package com.dradara.dcu.handlers.xml.jaxb;

import com.dradara.data.Version;
import com.dradara.dcu.configurationdata.datasource.MPZData;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Page;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Project;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.SWConfig;
import com.dradara.dcu.configurationdata.jaxb.dcu.ObjectFactory;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcu;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuDataSource;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuTchChannel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuTchChannels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Channel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Channels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Page;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Pages;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLErrorChannel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLErrorChannels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLMpzInfo;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLSwConfig;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.util.DataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields, so one instance can be reused; each build call creates its own ObjectFactory.
 */
public class XMLDcuDataSourceBuilder {
    
    /**
     * Channels are not read from the data source itself but from mcd's channel groups, keyed by
     * dcuDS. The software config, DCU, type, cycle time and DCU software config are dereferenced
     * without checks, so each must be non-null.
     */
    public XMLDcuDataSource build(MeasurementIDProvider measurementIdProvider, 
            DcuDataSource dcuDS, MeasurementConfigurationData mcd) {
        
        ObjectFactory factory = new ObjectFactory(); 
        XMLDcuDataSource dds  = factory.createXMLDcuDataSource();
        
        int folderId = dcuDS.getFolderId();
        int id = dcuDS.getId();
        dds.setId(id);
        dds.setFolderId(folderId);
        dds.setName(dcuDS.getName());
        dds.setStn(dcuDS.getStn());
        dds.setVersion(dcuDS.getVersion());
        dds.setDescription(dcuDS.getDescription());
        // The type is written as the enum's toString; process compares against DCU_TCH.toString(),
        // so the two must stay in step.
        dds.setType(dcuDS.getType().toString());
        
        MPZData mpzData = dcuDS.getMPZData();
        // The MPZ element is optional; when it is omitted, process leaves the data source's MPZ
        // data unset.
        if (mpzData != null) {
            XMLMpzInfo mpzInfo = new XMLMpzInfo();
            mpzInfo.setMpzName(mpzData.getMpzName());
            mpzInfo.setDescription(mpzData.getProjectDescription());
            mpzInfo.setNodeNumbers(mpzData.getNodeNumbersString());
            dds.setMpzInfo(mpzInfo);
        }
        
        XMLSwConfig swConfig = factory.createXMLSwConfig();
        SWConfig swc = dcuDS.getSwConfig();
        swConfig.setId(swc.getId());
        // The creation date is stored as epoch milliseconds, and only when both the version and
        // its date exist; process maps a value of 0 back to a null date.
        if (swc.getVersion() != null && swc.getVersion().getDate() != null) {
            swConfig.setApplicationCreationDate(swc.getVersion().getDate().getTime());
        }
        
        if (swc.getApplicationName() != null) {
            swConfig.setApplicationName(swc.getApplicationName());
        }
        
        if (swc.getApplicationSTN() != null) {
            swConfig.setApplicationStn(swc.getApplicationSTN());
        }
        
        // process rebuilds a Version only when this version number is non-null, so it is the value
        // that decides whether the date is restored.
        if (swc.getVersion() != null) {
            swConfig.setApplicationVersion(swc.getVersion().getVersionNumber());
        }
        
        // Only the file name is stored; process finds the file again under this data source's
        // folder.
        if (swc.getFilterFile() != null) {
            swConfig.setFilterFileName(swc.getFilterFile().getName());
        }
        
        dds.setSwConfig(swConfig);

        XMLDcu xmlDcu = factory.createXMLDcu();
        Dcu dcu = dcuDS.getDcu();
        xmlDcu.setAddressSize(dcu.getAddressSize());
        
        if (dcu.getBoardStn() != null) {
            xmlDcu.setBoardStn(dcu.getBoardStn());
        }
        
        // The cycle time is written as its id, which process turns back into a SampleTimes value
        // through SampleTimes.parse.
        xmlDcu.setCycleTime(dcu.getCycleTime().getId());
        xmlDcu.setName(dcu.getName());
        xmlDcu.setNode(dcu.getNodeNumber());
        // This id is the link between the DCU and the software config; process reattaches the
        // config to the DCU only when the two ids match.
        xmlDcu.setSwConfigId(dcu.getSwConfig().getId());
        dds.setDcu(xmlDcu);
        
        if (dcuDS.getType() == DcuDataSource.TYPE.DCU_TCH) {
            XMLDcuTchChannels dcuTchChannels = factory.createXMLDcuTchChannels();
            // get(dcuDS) returns the channels this data source adds to the group; null means the
            // group has none and is skipped.
            for (ChannelGroup cg : mcd.getChannelGroups()) {
                List<ManagedChannel> channelList = cg.getManagedChannels().get(dcuDS);
                if (channelList != null) {
                    for (ManagedChannel managedChannel : channelList ) {
                        // Every channel in a TCH source that is not an error channel is cast to
                        // DcuTchChannel, so any other channel type here throws ClassCastException.
                        if (!(managedChannel.getChannel() 
                                instanceof ErrorChannel)) {
                            DcuTchChannel dTchChannel = 
                                    (DcuTchChannel) managedChannel.getChannel();
                            // Identity comparison: only channels bound to this exact Dcu instance
                            // are written, not ones tied to an equal-looking copy.
                            if (dTchChannel.getDcu() == dcu) {
                                XMLDcuTchChannel dtChannel = factory.createXMLDcuTchChannel();
                                int channelRefId = dTchChannel.getId();
                                dtChannel.setId(channelRefId);
                                dtChannel.setAddress(dTchChannel.getAddress());
                                dtChannel.setFactor(dTchChannel.getFactor());
                                dtChannel.setOffset(dTchChannel.getOffset());
                                dtChannel.setTransformation(dTchChannel.isTransform());
                                dtChannel.setName(dTchChannel.getName());
                                dtChannel.setOriginalName(dTchChannel.getOriginalName());
                                dtChannel.setUnit(dTchChannel.getUnit());
                                dtChannel.setType(dTchChannel.getType().getTypeString());
                                // Dedupes by id, e.g. a channel with id 7 listed in two groups
                                // produces one XML element.
                                if (!contains(dcuTchChannels.getDcuTchChannel(), dtChannel)) {
                                    dcuTchChannels.getDcuTchChannel().add(dtChannel);
                                }
                            }
                        }
                    }
                }
            }
            xmlDcu.setDcuTchChannels(dcuTchChannels);
        
            // A second pass over the same groups collects the distinct error channels;
            // List.contains compares with equals.
            List<ErrorChannel> errorChannelList = new ArrayList<>();
            for (ChannelGroup cg : mcd.getChannelGroups()) {
                List<ManagedChannel> channelList = cg.getManagedChannels().get(dcuDS);
                if (channelList != null) {
                    for (ManagedChannel mcH : channelList ) {
                        if (mcH.getChannel() 
                                instanceof ErrorChannel && !errorChannelList.contains((ErrorChannel) mcH.getChannel())) {
                            errorChannelList.add((ErrorChannel) mcH.getChannel());
                        }
                    }
                }
            }
            
            // The error-channels element is left out entirely when none were found.
            if (!errorChannelList.isEmpty()) {
                XMLErrorChannels errorChannels = factory.createXMLErrorChannels();
                
                for (ErrorChannel ec : errorChannelList) {
                    XMLErrorChannel errorChannel = factory.createXMLErrorChannel();
                    int channelRefId = ec.getId();
                    errorChannel.setId(channelRefId);
                    // The node comes from the error channel's own DCU rather than from dcu.
                    errorChannel.setNode((ec).getDcu().getNodeNumber());
                    errorChannels.getErrorChannel().add(errorChannel);
                }
                dds.setErrorChannels(errorChannels);
            }
        } else {
            // Any type other than DCU_TCH is cast to DcuV3DataSource, which throws
            // ClassCastException for any other subclass.
            XMLDcuV3Pages dcuV3Pages = factory.createXMLDcuV3Pages();
                DcuV3DataSource dcuV3DS = (DcuV3DataSource) dcuDS;
                for (DcuV3Page page: dcuV3DS.getDcuV3Pages()) {
                    XMLDcuV3Page xmlPage = factory.createXMLDcuV3Page();
                    xmlPage.setPageName(page.getName());
                    xmlPage.setPageType(page.getPageType().toString());
                    xmlPage.setPageId(page.getPageID());
                    XMLDcuV3Channels dcuV3Channels = factory.createXMLDcuV3Channels();
                    // All groups are scanned again for every page, so the work grows with pages
                    // times channels.
                    for (ChannelGroup cg : mcd.getChannelGroups()) {
                        List<ManagedChannel> channelList = cg.getManagedChannels().get(dcuDS);
                        if (channelList != null) {
                            for (ManagedChannel managedChannel : channelList) {
                                // Unlike the TCH branch there is no error-channel filter: every
                                // managed channel is cast to DcuV3Channel.
                                DcuV3Channel dV3Channel = (DcuV3Channel) managedChannel.getChannel();
                                // A channel goes on a page only when both page type and page id
                                // match, e.g. a GRAPH page with id 3 gets only GRAPH channels
                                // whose page id is 3.
                                if (page.getPageType().equals(dV3Channel.getPageType()) && 
                                    page.getPageID() == dV3Channel.getPageId()) {
                                    XMLDcuV3Channel dvChannel = factory.createXMLDcuV3Channel();
                                    int channelRefId = dV3Channel.getId();
                                    dvChannel.setId(channelRefId);
                                    dvChannel.setAddress(dV3Channel.getAddress());
                                    dvChannel.setFactor(dV3Channel.getFactor());
                                    dvChannel.setOffset(dV3Channel.getOffset());
                                    dvChannel.setTransformation(dV3Channel.isTransform());
                                    dvChannel.setName(dV3Channel.getName());
                                    dvChannel.setOriginalName(dV3Channel.getOriginalName());
                                    dvChannel.setUnit(dV3Channel.getUnit());
                                    dvChannel.setType(dV3Channel.getType().getTypeString());
                                    dvChannel.setPageType(dV3Channel.getPageType().toString());
                                    dvChannel.setPageId(dV3Channel.getPageId());
                                    dvChannel.setByteOffset(dV3Channel.getByteOffset());
                                    dvChannel.setBitOffset(dV3Channel.getBitOffset());
                                    // Dedupe is per page, since each page gets a fresh channel
                                    // list.
                                    if (!contains(dcuV3Channels.getDcuV3Channel(), dvChannel)) {
                                        dcuV3Channels.getDcuV3Channel().add(dvChannel);
                                    }
                                }
                            }
                        }
                    }
                    // The channel list is set even when empty, which process relies on because it
                    // reads it without a null check.
                    xmlPage.setDcuV3Channels(dcuV3Channels);
                    dcuV3Pages.getDcuV3Page().add(xmlPage);
                }
                
                xmlDcu.setDcuV3Pages(dcuV3Pages);
        }
        
        return dds;
    }
    
    /**
     * Builds a new model from the XML and registers the data source and every channel with the ID
     * provider under its stored id; IOException comes from the file manager lookup.
     */
    public DcuDataSource process(XMLDcuDataSource xDds, MeasurementIDProvider 
            measurementIdProvider, FileManager fileManager) throws IOException {
        DcuDataSource dds;
        // Any type string other than DCU_TCH's toString yields a V3 data source.
        if (xDds.getType().equals(DcuDataSource.TYPE.DCU_TCH.toString())) {
            dds = new DcuTchDataSource();
        } else {
            dds = new DcuV3DataSource();
        }
        
        int id = xDds.getId();
        int folderId = xDds.getFolderId();
        dds.setFolderId(folderId);
        dds.setId(id);
        // Registration happens only after the id is set, so the provider sees the stored id.
        measurementIdProvider.registerExistingElement(dds);
        
        // Name, STN, version and description go into a Project; the name is also copied onto the
        // data source itself.
        Project project = new Project();
        project.setName(xDds.getName());
        project.setStn(xDds.getStn());
        project.setVersion(xDds.getVersion());
        project.setDescription(xDds.getDescription());
        
        dds.setProject(project);
        dds.setName(project.getName());
                
        XMLMpzInfo xmlMpzInfo = xDds.getMpzInfo();
        if (xmlMpzInfo != null) {
            // The data source's own name is passed first and the stored MPZ name last.
            MPZData mpzData = new MPZData(xDds.getName(), xmlMpzInfo.getDescription(), 
                    xmlMpzInfo.getNodeNumbers(), false, xmlMpzInfo.getMpzName());
            dds.setMPZData(mpzData);
        }
        
        SWConfig swConfig = new SWConfig();
        XMLSwConfig xswc = xDds.getSwConfig();
        swConfig.setId(xswc.getId());
        swConfig.setApplicationName(xswc.getApplicationName());
        swConfig.setApplicationSTN(xswc.getApplicationStn());
        // A creation date of 0 becomes a null date; with no version string, no Version is built
        // and the date is dropped.
        if (xswc.getApplicationVersion() != null) {
            long creationDate = xswc.getApplicationCreationDate();
            swConfig.setVersion(new Version(xswc.getApplicationVersion(),
                    creationDate != 0 ? new Date(creationDate) : null));
        }
        // Looked up in the DATASOURCE folder for this folderId; the call is made even when no file
        // name was stored.
        swConfig.setFilterFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, 
                folderId, xswc.getFilterFileName()));
        dds.setSwConfig(swConfig);
        
        XMLDcu xmlDcu = xDds.getDcu();
        SWConfig dcuSWConfig = null;
        // The DCU gets the software config only when the ids match; otherwise it is built with
        // null.
        if (swConfig.getId() == xmlDcu.getSwConfigId()) {
            dcuSWConfig = swConfig;
        }
        
        SampleTimes sampleTime = SampleTimes.parse(xmlDcu.getCycleTime());
        
        Dcu dcu = new Dcu(dds, xmlDcu.getNode(), xmlDcu.getName(), dcuSWConfig,
                xmlDcu.getAddressSize(), xmlDcu.getBoardStn(), sampleTime);
        
        dds.setDcu(dcu);
        
        // The TCH branch is taken whenever the XML has a TCH channel list, whatever the data
        // source type.
        if (xmlDcu.getDcuTchChannels()  != null) {
            for (XMLDcuTchChannel xmlDcuTchChannel : xmlDcu.getDcuTchChannels().getDcuTchChannel()) {
                
                DataType dataType = DataType.getDataType(xmlDcuTchChannel.getType());
                
                DcuTchChannel dtChannel = new DcuTchChannel(xmlDcuTchChannel.getName(),
                        dds, dcu, dataType == DataType.BOOL ? 2 : 0);
                dtChannel.setOriginalName(xmlDcuTchChannel.getOriginalName());
                dtChannel.setId(xmlDcuTchChannel.getId());
                dtChannel.setAddress(xmlDcuTchChannel.getAddress());
                dtChannel.setType(dataType);
                // A missing unit defaults to "-".
                dtChannel.setUnit(xmlDcuTchChannel.getUnit() != null ? xmlDcuTchChannel.getUnit() : "-");
                dtChannel.setTransform(xmlDcuTchChannel.isTransformation());
                // Factor and offset are taken only as a pair: e.g. factor 2.5 with no offset gives
                // factor 1 and offset 0.
                if (xmlDcuTchChannel.getFactor() != null && 
                        xmlDcuTchChannel.getOffset() != null) {
                    dtChannel.setFactor(xmlDcuTchChannel.getFactor());
                    dtChannel.setOffset(xmlDcuTchChannel.getOffset());
                } else {
                    dtChannel.setFactor(1d);
                    dtChannel.setOffset(0d);
                }
                // Each channel is registered after its id is set, so the provider keeps the stored
                // id.
                measurementIdProvider.registerExistingElement(dtChannel);
            }
            
            // Each entry reassigns the id of the DCU's own error channel and registers it again.
            if (xDds.getErrorChannels() != null && xDds.getErrorChannels().getErrorChannel() != null && 
                    !xDds.getErrorChannels().getErrorChannel().isEmpty()) {
                for (XMLErrorChannel xmlErrorChannel : xDds.getErrorChannels().getErrorChannel()) {
                    ErrorChannel ec = dds.getDcu().getErrorChannel();
                    ec.setId(xmlErrorChannel.getId());
                    measurementIdProvider.registerExistingElement(ec);
                }
            }
        } else if (xmlDcu.getDcuV3Pages() != null && dds.getType() == DcuDataSource.TYPE.DCU_V3) {
            for (XMLDcuV3Page xmlPage: xmlDcu.getDcuV3Pages().getDcuV3Page()) {
                DcuV3DataSource dcuV3DS = (DcuV3DataSource) dds;
                DcuV3Page page = 
                        new DcuV3Page(xmlPage.getPageName(),
                        xmlPage.getPageType().equals(PageType.GRAPH.toString()) ? 
                                PageType.GRAPH : PageType.PANEL, 
                                xmlPage.getPageId());
                dcuV3DS.addDcuV3Page(page);
                // getDcuV3Channels is dereferenced without a null check; build always writes it,
                // even when it is empty.
                for (XMLDcuV3Channel xmlDcuV3Channel : xmlPage.getDcuV3Channels().getDcuV3Channel()) {
                    DataType dataType = DataType.getDataType(xmlDcuV3Channel.getType());
                    DcuV3Channel dtChannel = new DcuV3Channel(xmlDcuV3Channel.getName(),
                            dds, dcu, dataType == DataType.BOOL ? 2 : 0);
                    // The stored address is narrowed to int by a cast, which drops any part beyond
                    // int range.
                    dtChannel.setAddress((int) xmlDcuV3Channel.getAddress());
                    dtChannel.setOriginalName(xmlDcuV3Channel.getOriginalName());
                    dtChannel.setId(xmlDcuV3Channel.getId());
                    dtChannel.setType(dataType);
                    dtChannel.setUnit(xmlDcuV3Channel.getUnit() != null ? xmlDcuV3Channel.getUnit() : "-");
                    dtChannel.setTransform(xmlDcuV3Channel.isTransformation());
                    if (xmlDcuV3Channel.getFactor() != null && 
                                xmlDcuV3Channel.getOffset() != null) {
                        dtChannel.setFactor(xmlDcuV3Channel.getFactor());
                        dtChannel.setOffset(xmlDcuV3Channel.getOffset());
                    } else {
                        dtChannel.setFactor(1d);
                        dtChannel.setOffset(0d);
                    }
                    // The same rule as the page applies here: anything other than GRAPH's string
                    // becomes PANEL.
                    dtChannel.setPageType(xmlDcuV3Channel.getPageType().equals(
                            PageType.GRAPH.toString()) ? PageType.GRAPH : PageType.PANEL);
                    dtChannel.setPageId(xmlDcuV3Channel.getPageId());
                    dtChannel.setByteOffset(xmlDcuV3Channel.getByteOffset());
                    dtChannel.setBitOffset(xmlDcuV3Channel.getBitOffset());
                    
                    measurementIdProvider.registerExistingElement(dtChannel);
                }
            }
        }
        
        return dds;
    }
    
    /**
     * Linear scan by id that keeps going after a match, so each insertion costs the current list
     * length and building a list is quadratic.
     */
    private boolean contains(List<XMLDcuTchChannel> dtChannels,
            XMLDcuTchChannel dcuTchChannel) {
        boolean ret = false;
        for (XMLDcuTchChannel dcu : dtChannels) {
            if (dcu.getId() == dcuTchChannel.getId()) {
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Same id scan as the TCH overload, for V3 channels.
     */
    private boolean contains(List<XMLDcuV3Channel> dV3Channels, 
            XMLDcuV3Channel dcuV3Channel) {
        boolean ret = false;
        for (XMLDcuV3Channel dcu : dV3Channels) {
            if (dcu.getId() == dcuV3Channel.getId()) {
                ret = true;
            }
        }
        return ret;
    }
   
}
