/*
 * Converts a measurement project between the in-memory MeasurementContainer model and the V2 XML
 * configuration classes, in both directions. build reads the container's
 * MeasurementConfigurationData and fills a new XMLV2MeasurementConfiguration with history, channel
 * groups, connections, UI and panel settings, options, chart data and, when isData is set,
 * measured data and channel statistics; it also writes side files such as the graphical view and
 * database files through the FileManager. process goes the other way: it creates fresh
 * configuration data and then rebuilds data sources, channel groups, connections, expressions,
 * triggers, the display configuration, settings and databases. The order in process matters,
 * because later steps look up elements by id through the measurement id provider, and those
 * elements are registered by earlier steps. Both directions take some builders from an injected
 * interface-to-builder map and fall back to defaults through getBuilder.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.XMLV2AssignmentWrapper;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.datastorage.EDlgDB;
import com.dradara.esra.handlers.datastorage.TriggerDB;
import com.dradara.esra.handlers.xml.jaxb.v2.XMLV2ConnectionBuilder;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.DlgTriggerExpressionBuilder;
import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GTMReader;
import com.dradara.gtm.handlers.datastorage.gtm.GtmDBHandler;
import com.dradara.gtm.handlers.datastorage.gtm.GtmMeasurementDb;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.configurationdata.MeasurementHistoryRecord;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroups;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelStatistic;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelStatistics;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartDataContainer;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ConnectionChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connections;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2CspData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FolderInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2GraphicalView;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2History;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MCP;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2McdInfos;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasurementConfiguration;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2OpenedFolder;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Options;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingUserProperties;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ResourcePanel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2UISettings;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.xml.XMLBuilderHelper;
import com.dradara.measurement.handlers.xml.XMLFrameDBFileHandler;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLConnectionBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLGraphicalViewFileHandler;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2ChannelGroupBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2ChartDataBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2GraphicalViewBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2HistoryBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2MeasuredDataBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2PrintingUserPropertiesBuilder;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.data.ChannelInfo;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides conversion of the XML format V2 mcd to ESRA mcd and vice versa
 *
 */
public class ConvertV2MCD {
    
    /**
     * Maps an interface class to the builder instance used for it; getBuilder casts the stored
     * value to the requested interface, and a missing key or null value makes the caller use its
     * own default, such as XMLV2ConnectionBuilder or no graphical view handler at all.
     */
    private final Map<Class, Object> interfaceToBuilder;
    
    /** Starting part of the DGH03 data source folder path */
    private static final String DGH03_ = "DGH03.";
    
    /**
     * Marker that excludes a path from DGH03 conversion: only texts containing DGH03_ but not this
     * marker go through convertDGH03UnlocalizedTexts, so a path containing "DGH03.#" is kept
     * unchanged even though it also contains "DGH03.".
     */
    private static final String DGH03_H = "DGH03.#";
    
    /** Starting part of the SU06A data source folder path */
    private static final String SU06A_ = "SU06A.";
    
    /**
     * Marker that excludes a path from SU06A conversion: only texts containing SU06A_ but not this
     * marker go through convertSU06AUnlocalizedTexts, so a path containing "SU06A.#" is kept
     * unchanged.
     */
    private static final String SU06A_H = "SU06A.#";
    
    /**
     * Stores the given map reference itself, so entries added to the map later are seen by
     * getBuilder; the map must not be null, because every getBuilder call dereferences it.
     */
    public ConvertV2MCD(Map<Class, Object> interfaceToBuilder) {
        this.interfaceToBuilder = interfaceToBuilder;
    }
    
    /**
     * Partial build of the XML for the ESRA project
     *
     * @param helper XML helper (unused)
     * @param mc MeasurementContainer holding the project
     * @param fileManager File manager to handle the temp files
     * @param configType Type of the project file that is to be built
     * @return V2 XML format of the project
     */
    public XMLV2MeasurementConfiguration build(XMLBuilderHelper helper, MeasurementContainer mc,
        FileManager fileManager, MeasurementFileType configType, boolean isData) {
        XMLV2MeasurementConfiguration xmlConfig;
        MeasurementConfigurationData mcd = mc.getMcd();
        // One ObjectFactory is passed to every sub-builder below, so all XML elements of this
        // configuration are created by the same factory.
        ObjectFactory factory = new ObjectFactory();
        xmlConfig = factory.createXMLV2MeasurementConfiguration();
        xmlConfig.setComment(mcd.getComment());
        xmlConfig.setName(mcd.getName());
        xmlConfig.setDescription(mcd.getDescription());
        XMLV2HistoryBuilder historyBuilder = new XMLV2HistoryBuilder();
        // The history records the application's full version and the container's license level
        // along with the mcd's own history.
        XMLV2History history = historyBuilder.build(mcd, mc.getProperties().getFullVersion(), factory,
            mc.getLicenseLevel());
        xmlConfig.setHistory(history);
        XMLV2ChannelGroups channelGroups = factory.createXMLV2ChannelGroups();
        XMLV2ChannelGroupBuilder channelGroupBuilder = new XMLV2ChannelGroupBuilder();
        // Channel groups are written in the order mcd returns them; each builder call receives the
        // measurement id provider so the written ids match the references used later by
        // connections.
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            XMLV2ChannelGroup channelGroup = channelGroupBuilder.build(chg, mcd.getMeasurementIdProvider(), mcd,
                factory);
            channelGroups.getChannelGroup().add(channelGroup);
        }
        xmlConfig.setChannelGroups(channelGroups);
        XMLV2Connections connections = factory.createXMLV2Connections();
        // Uses the connection builder registered in the map if there is one, otherwise a new
        // XMLV2ConnectionBuilder.
        IXMLConnectionBuilder connectionBuilder = getBuilder(IXMLConnectionBuilder.class, new XMLV2ConnectionBuilder());
        // Connections are taken from the keys of the connection-to-channel-groups map, so the
        // output order follows that map's iteration; each connection is paired with the measured
        // channel group and channel group list stored under the same key.
        for (Connection conn : mcd.getConnectionToChannelGroups().keySet()) {
            XMLV2Connection connection = connectionBuilder.build(conn, mcd.getMeasuredChannelGroups().get(conn),
                mcd.getConnectionToChannelGroups().get(conn), mcd.getMeasurementIdProvider(), factory);
            connections.getConnection().add(connection);
        }
        xmlConfig.setConnections(connections);
        
        // The graphical view handler has no default: without a registered handler no view file is
        // written at all.
        IXMLGraphicalViewFileHandler graphicalViewBuilder = getBuilder(IXMLGraphicalViewFileHandler.class, null);
        if (graphicalViewBuilder != null) {
            // The view is first written into an in-memory buffer, so that an empty result creates
            // no file in the CONFIG folder.
            KBByteArrayOutputStream os = new KBByteArrayOutputStream();
            graphicalViewBuilder.write(os, mcd);
            if (!os.getBuffer().isEmpty()) {
                try (FileOutputStream outputStream = new FileOutputStream(
                    fileManager.createFile(FileManager.FOLDER_TYPE.CONFIG, graphicalViewBuilder.getFileName()))) {
                    // The buffer is encrypted while being copied into the file created under the
                    // handler's own file name in the CONFIG folder; process later reads that same
                    // file name back.
                    Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), outputStream, "Comment");
                    os.close();
                } catch (IOException ex) {
					// An I/O failure is only logged at SEVERE level and the build goes on, so the
					// returned XML is complete even if the view file is missing or partial.
					Logger.getLogger(ConvertV2MCD.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        // The UI settings nest as UISettings, then MCP, then ResourcePanel, which holds the
        // resource panel filter text and the show-only-selected flag; process reads the same chain
        // back.
        XMLV2UISettings xmlUISettings = factory.createXMLV2UISettings();
        XMLV2MCP xmlMpc = factory.createXMLV2MCP();
        xmlUISettings.setMCP(xmlMpc);
        XMLV2ResourcePanel xmlRp = factory.createXMLV2ResourcePanel();
        xmlMpc.setResourcePanel(xmlRp);
        xmlRp.setFilterText(mcd.getRpFilterText());
        xmlRp.setShowOnlySelected(mcd.isRpShowOnlySelectedChannels());
        xmlConfig.setUISettings(xmlUISettings);
        
        XMLV2McdInfos mcdInfos = factory.createXMLV2McdInfos();
        XMLV2FolderInfo folderInfo = factory.createXMLV2FolderInfo();
        // Opened folder paths are sorted before writing so the output order does not depend on the
        // order they were opened in; Collections.sort sorts the list returned by getOpenedFolders
        // itself, and a null list yields an empty folder info.
        List<String> paths = mcd.getOpenedFolders();
        if (paths != null) {
            Collections.sort(paths);
            for (String path : paths) {
                XMLV2OpenedFolder folder = factory.createXMLV2OpenedFolder();
                folder.setPath(path);
                folderInfo.getOpenedFolder().add(folder);
            }
        }
        mcdInfos.setFolderInfo(folderInfo);
        XMLV2CspData cspData = factory.createXMLV2CspData();
        MeasurementConfigurationPanelSettings settings = mcd.getSettings();
        // The panel position and size are split into four integers here; process reassembles them
        // into a Point and a Dimension.
        cspData.setPosX(settings.getCspPosition().x);
        cspData.setPosY(settings.getCspPosition().y);
        cspData.setWidth(settings.getCspSize().width);
        cspData.setHeight(settings.getCspSize().height);
        cspData.setDividerLocation(settings.getDividerLocation());
        cspData.setLastSelectedPath(settings.getLastSelectedPath());
        cspData.setSelectedTab(settings.getSelectedTab());
        cspData.setHorizontalScrollPos(settings.getHorizontalScrollPos());
        cspData.setVerticalScrollpos(settings.getVerticalScrollpos());
        cspData.setSelectedPlot(settings.getSelectedPlotTab());
        cspData.setSelectedWindow(settings.getSelectedWindowTab());
        mcdInfos.setCspData(cspData);
        xmlConfig.setMcdInfos(mcdInfos);
        XMLV2Options options = factory.createXMLV2Options();
        MeasurementConfigurationOptions measOptions = mcd.getOptions();
        options.setChannelListOnTop(measOptions.isChannelListOnTop());
        // The auto display mode is stored by its attribute value, which process maps back with
        // AutoDisplayMode.getById.
        options.setAutoDisplayMode(measOptions.getAutoDisplayMode().getAttribute());
        options.setSaveAllFiles(measOptions.isSaveAllFiles());
        xmlConfig.setOptions(options);
        // The chart data builder also gets isData, so what it writes can depend on whether
        // measured data is being saved.
        XMLV2ChartDataContainer xmlCdc = new XMLV2ChartDataBuilder().build(mc.getMcd(), mc.getChartDataContainer(),
            factory, isData);
        xmlConfig.setChartDataContainer(xmlCdc);
        
        // With data, an EDLG project has its databases written by the Dlg database file handler,
        // while every other type writes measured data from the first MeasurementFrameDB into the
        // XML and the frame database files to disk.
        if (isData) {
            if (configType == ESRAFileTypes.EDLG) {
                new XMLEsraDlgDBFileHandler().write(mc.getDataBaseContainer(), fileManager);
            } else {
                XMLV2MeasuredData measuredData = new XMLV2MeasuredDataBuilder()
                    .build(mc.getDataBaseContainer().getFirstDB(MeasurementFrameDB.class), factory);
                // Start, stop and last timestamp are copied only when a Measurement exists;
                // otherwise the measured data element keeps what the builder set.
                if (mc.getMeasurements() != null) {
                    measuredData.setStartTime(mc.getMeasurements().getStartTime());
                    measuredData.setStopTime(mc.getMeasurements().getStopTime());
                    measuredData.setLastTimeStamp(mc.getMeasurements().getMeasurementStatistics().getLastTS());
                }
                xmlConfig.setMeasuredData(measuredData);
                new XMLFrameDBFileHandler().write(mc.getDataBaseContainer(), fileManager);
            }
        } else {
            // Without data, only the EDC type still writes its database files through the Dlg
            // database file handler; other types write no database files.
            if (configType == ESRAFileTypes.EDC) {
                new XMLEsraDlgDBFileHandler().write(mc.getDataBaseContainer(), fileManager);
            }
        }
        
        // Channel statistics are only written together with data; when no Measurement exists the
        // element is still set, but empty.
        if (isData) {
            // Add channel statistics
            XMLV2ChannelStatistics channelStatistics = new XMLV2ChannelStatistics();
            
            if (mc.getMeasurements() != null) {
                // Each statistics entry is saved as its integer key plus the latest timestamp of
                // its ChannelInfo; process restores them through addChannelInfo.
                for (Map.Entry<Integer, ChannelInfo> value : mc.getMeasurements().getMeasurementStatistics().getEntries()) {
                    XMLV2ChannelStatistic channelStat = new XMLV2ChannelStatistic();
                    channelStat.setId(value.getKey());
                    channelStat.setLastTimeStamp(value.getValue().getLatestTimeStamp());
                    channelStatistics.getChannelStatistic().add(channelStat);
                }
            }
            xmlConfig.setChannelStatistics(channelStatistics);
        }
        
        // Printing user properties are written in every case, with or without data.
        XMLV2PrintingUserPropertiesBuilder xmlPUPBuilder = new XMLV2PrintingUserPropertiesBuilder();
        XMLV2PrintingUserProperties xmlPUP = xmlPUPBuilder.build(mc.getMcd().getPrintingUserProperties(), factory);
        xmlConfig.setPrintingUserProperties(xmlPUP);
        
        return xmlConfig;
    }
    
    /**
     * Partial processing of the mcd in order to create proper ESRA structure
     *
     * @param mc MeasurementContainer that receives the loaded project
     * @param helper XML helper (unused)
     * @param fileManager File manager to handle the temp files
     * @param xmlConfig V2 XML format of the project that needs to be build in order to be displayed in the program
     * @param isDlg Flag to indicate whether the dlg format is to be read
     */
    public void process(MeasurementContainer mc, XMLBuilderHelper helper, FileManager fileManager,
        XMLV2MeasurementConfiguration xmlConfig, boolean isDlg) throws IOException {
        // The new configuration data is attached to the container first, so that later steps
        // reaching it through mc.getMcd(), such as the trigger rebuild, see this object.
        MeasurementConfigurationData mcd = new MeasurementConfigurationData();
        mc.setMcd(mcd);
        mcd.setComment(xmlConfig.getComment());
        mcd.setName(xmlConfig.getName());
        mcd.setDescription(xmlConfig.getDescription());
        XMLV2HistoryBuilder historyBuilder = new XMLV2HistoryBuilder();
        // The history records are rebuilt from the XML history element and replace the new mcd's
        // history.
        List<MeasurementHistoryRecord> mcdHistory = historyBuilder.process(xmlConfig.getHistory());
        mcd.setHistory(mcdHistory);
        
        // Each config file is offered to the XML data source handlers; the first one that reads it wins
        for (File file : fileManager.getFiles(FileManager.FOLDER_TYPE.CONFIG)) {
            for (IDataSourceHandler dsHandler : mc.getProperties().getMcc().getDataSourceHandlerContainer()
                .getDataSourceHandlers()) {
                // Only handlers whose configuration file handler reads XML are asked; a null
                // result means the file is not theirs, and a file that no handler reads adds no
                // data source.
                if (dsHandler.getConfigurationFileHandler() instanceof IDataSourceConfigurationXMLFileHandler) {
                    IDataSourceConfigurationXMLFileHandler xmlHandler = (IDataSourceConfigurationXMLFileHandler) dsHandler
                        .getConfigurationFileHandler();
                    // Data sources are read before channel groups and connections, because reading
                    // them registers their channels with the id provider that later steps use to
                    // resolve references.
                    IDataSource ds = xmlHandler.read(mc, file, mcd.getMeasurementIdProvider(), fileManager);
                    if (ds != null) {
                        mcd.addDataSource(ds);
                        break;
                    }
                }
            }
        }
        
        // A project without a channel groups element simply gets no channel groups here.
        if (xmlConfig.getChannelGroups() != null) {
            XMLV2ChannelGroupBuilder channelGroupBuilder = new XMLV2ChannelGroupBuilder();
            for (XMLV2ChannelGroup xChg : xmlConfig.getChannelGroups().getChannelGroup()) {
                ChannelGroup chg = channelGroupBuilder.process(mc, xChg, mcd.getMeasurementIdProvider());
                mcd.addChannelGroup(chg);
            }
        }
        // For every group that has an expression data source, each of the group's managed channels
        // on the first such source is registered with that source; the cast requires all of them
        // to be ExpressionChannel instances.
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            if (!chg.getDataSources(ExpressionDataSource.class).isEmpty()) {
                ExpressionDataSource expDs = chg.getDataSources(ExpressionDataSource.class).get(0);
                for (ManagedChannel managedChannel : chg.getManagedChannels(expDs)) {
                    expDs.addExpressionChannel(chg, (ExpressionChannel) managedChannel.getChannel());
                }
            }
        }
        
        // Load connections channels and channel groups
        IXMLConnectionBuilder connectionBuilder = getBuilder(IXMLConnectionBuilder.class, new XMLV2ConnectionBuilder());
        // Each XML connection becomes a Connection that keeps its stored id, is added to the
        // connection list and gets an empty channel group list, which the loop further down fills.
        for (XMLV2Connection xConn : xmlConfig.getConnections().getConnection()) {
            boolean defaultConnection = xConn.isDefault();
            String name = xConn.getName();
            boolean activeConnection = xConn.isActive();
            Connection connection = connectionBuilder.process(xConn, name, defaultConnection);
            mcd.registerExistingMeasurementElement(connection);
            mcd.getConnections().add(connection);
            mcd.getConnectionToChannelGroups().put(connection, new ArrayList<>());
            connection.setActive(activeConnection);
            // Only active connections get a measured channel group; its id and the ids of its
            // measured channels are taken from the XML so that SU06A output channels can find them
            // by id later.
            if (activeConnection) {
                MeasuredChannelGroup mcg = new MeasuredChannelGroup(connection);
                mcd.getMeasuredChannelGroups().put(connection, mcg);
                XMLV2MeasuredChannelGroup xMcg = xConn.getMeasuredChannelGroup();
                mcg.setId(xMcg.getMeasuredChannelGroupID());
                mcd.registerExistingMeasurementElement(mcg);
                for (XMLV2MeasuredChannel xMeasuredChannel : xMcg.getMeasuredChannels().getMeasuredChannel()) {
                    IDSChannel ch = (IDSChannel) mcd.getMeasurementIdProvider()
                        .getMeasurementElement(xMeasuredChannel.getChannelRefID());
                    // A channel reference that the id provider cannot resolve is skipped silently,
                    // so the measured channel group only holds channels that exist in the loaded
                    // data sources.
                    if (ch != null) {
                        MeasuredChannel measChannel = new MeasuredChannel(ch, connection);
                        // Each loaded measured channel starts with its reference count raised by
                        // one from its initial value.
                        measChannel.setReferenceCount(measChannel.getReferenceCount() + 1);
                        measChannel.setId(xMeasuredChannel.getMeasuredChannelID());
                        mcg.addMeasuredChannel(measChannel);
                        mcd.registerExistingMeasurementElement(measChannel);
                    }
                }
            }
            
            for (XMLV2ConnectionChannelGroup xConnChannelGroup : xConn.getConnectionChannelGroups()
                .getConnectionChannelGroup()) {
                // Channel groups are linked to the connection by resolving their reference ids,
                // which works only because the groups were registered when the channel groups were
                // processed above.
                mcd.addChannelGroup(
                    (ChannelGroup) mcd.getMeasurementIdProvider().getMeasurementElement(xConnChannelGroup.getChannelGroupRefID()),
                    connection);
            }
        }
        
        // Only the first SU06A data source is used; an output channel id of -1 means no measured
        // channel, and any other id is resolved to the MeasuredChannel registered while
        // connections were loaded.
        if (!mcd.getDataSources(SU06ADataSource.class).isEmpty()) {
            for (SU06AOutputChannel oChannel : mcd.getDataSources(SU06ADataSource.class).get(0)
                .getOutputFolder().getChannels()) {
                if (oChannel.getMeasuredChannelId() != -1) {
                    oChannel.setMeasuredChannel(
                        (MeasuredChannel) mcd.getMeasurementIdProvider().getMeasurementElement(oChannel.getMeasuredChannelId()));
                }
            }
        }
        // reloading expressions
        for (ExpressionDataSource eds : mcd.getDataSources(ExpressionDataSource.class)) {
            // The expression configuration handler is looked up from the handler container for
            // each expression data source and is used to rebuild each selected expression channel.
            ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler) mc.getProperties()
                .getMcc().getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class)
                .getDataSourceConfigurationHandler();
            for (ChannelGroup cg : mcd.getChannelGroups()) {
                List<ExpressionChannel> expChList = eds.getChannels(cg);
                if (!expChList.isEmpty()) {
                    for (ExpressionChannel ec : expChList) {
                        // Only channels that the channel handler reports as selected in the group
                        // are converted and rebuilt; unselected ones keep their stored expression
                        // text.
                        if (mc.getProperties().getMcc().getChannelHandler().isChannelSelected(cg, ec)) {
                            if (!mcd.getDataSources(SU06ADataSource.class).isEmpty()) {
                                // Expression texts that name an SU06A or DGH03 path without the
                                // '#' marker are converted with the first data source of that type
                                // before building; a text containing both prefixes is converted by
                                // both, SU06A first.
                                if (ec.getExpressionText().contains(SU06A_) && !ec.getExpressionText().contains(SU06A_H)) {
                                    ec.setExpressionText(
                                        mcd.getDataSources(SU06ADataSource.class).get(0).convertSU06AUnlocalizedTexts(ec.getExpressionText()));
                                }
                            }
                            if (!mcd.getDataSources(DGH03DataSource.class).isEmpty()) {
                                if (ec.getExpressionText().contains(DGH03_) && !ec.getExpressionText().contains(DGH03_H)) {
                                    ec.setExpressionText(
                                        mcd.getDataSources(DGH03DataSource.class).get(0).convertDGH03UnlocalizedTexts(ec.getExpressionText()));
                                }
                            }
                            // Invalid or cyclic expressions are dropped without error, so such a
                            // channel keeps its text and loading goes on.
                            try {
                                edsch.build(mcd, mc.getProperties().getMcc(), ec, cg);
                            } catch (InvalidExpressionException | CyclicExpressionException e) {
                                // Invalid or cyclic expressions are ignored here
                            }
                        }
                    }
                }
            }
        }
        
        // This MLS handler is shared by every trigger condition rebuilt below, while doBuild
        // creates its own.
        MLSHandler mlsHandler = new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(),
            mc.getProperties().getMcc().getChannelHandler());
        // reloading triggers
        for (ProjectDataSource pds : mcd.getDataSources(ProjectDataSource.class)) {
            for (DlgTriggerChannel dlgTriggerChannel : pds.getDlgTriggerChannels()) {
                // reload the assignments
                List<Assignment> newAssignments = new ArrayList<>();
                // After reading, the assignments are XMLV2AssignmentWrapper objects that hold only
                // a channel reference id; each is resolved across all channel groups into a new
                // Assignment that keeps both assigned-by flags, and one whose channel is not found
                // is dropped.
                for (Assignment a : dlgTriggerChannel.getChannelAssignments()) {
                    XMLV2AssignmentWrapper wrapper = (XMLV2AssignmentWrapper) a;
                    ManagedChannel mch = mc.getProperties().getMcc().getChannelHandler().findManagedChannelInAllChg(
                        mc.getProperties().getMcc(), mcd,
                        (IDSChannel) mcd.getMeasurementIdProvider().getMeasurementElement(wrapper.getChannelRefId()));
                    if (mch != null) {
                        Assignment newAssignment = new Assignment(mch);
                        newAssignment.setAssignedByCondition(a.isAssignedByCondition());
                        newAssignment.setAssignedByHand(a.isAssignedByHand());
                        newAssignments.add(newAssignment);
                    }
                }
                dlgTriggerChannel.setAssignments(newAssignments);
                
                // Reload the full path expressions for the conditions
                doBuild(mc.getProperties().getMcc(), dlgTriggerChannel, mc.getMcd().getChannelGroups().get(0));
                // The condition is replaced by its non-MLS full path form, built with the same
                // first channel group as the doBuild call just before it.
                dlgTriggerChannel.setCondition(ExpressionBuilderFactory
                    .createExpressionBuilder(mcd, mc.getProperties().getMcc(), mcd.getChannelGroups().get(0), mlsHandler)
                    .getNonMLSFullPathExpression(dlgTriggerChannel.getCondition()));
            }
        }
        // A graphical view embedded in the XML takes priority; without it, the view is read from
        // the separate file that build writes, but only when a graphical view handler is
        // registered.
        XMLV2GraphicalView view = xmlConfig.getGraphicalView();
        DisplayConfiguration dConfig = null;
        if (view == null) {
            IXMLGraphicalViewFileHandler graphicalViewBuilder = getBuilder(IXMLGraphicalViewFileHandler.class, null);
            if (graphicalViewBuilder != null) {
                dConfig = graphicalViewBuilder.read(mc,
                    fileManager.getFile(FileManager.FOLDER_TYPE.CONFIG, graphicalViewBuilder.getFileName()), mcd);
            }
        } else {
            XMLV2GraphicalViewBuilder graphicalViewBuilder = new XMLV2GraphicalViewBuilder();
            dConfig = graphicalViewBuilder.process(mc, view, mcd);
        }
        // A project from which no display configuration could be obtained is rejected with an
        // IOException carrying a localized message, so loading stops here.
        if (dConfig == null) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Graphical_view_missing"));
        }
        mcd.setDisplayConfiguration(dConfig);
        
        // A fresh Measurement is set before any timing or statistics are restored; the later code
        // calls mc.getMeasurements() and relies on it being this object.
        mc.setMeasurements(new Measurement());
        XMLV2UISettings xmlUISettings = xmlConfig.getUISettings();
        // UI settings are optional, so the resource panel keeps its defaults when the element is
        // absent.
        if (xmlUISettings != null) {
            XMLV2MCP xmlMpc = xmlUISettings.getMCP();
            XMLV2ResourcePanel xmlRp = xmlMpc.getResourcePanel();
            mcd.setRpFilterText(xmlRp.getFilterText());
            mcd.setRpShowOnlySelectedChannels(xmlRp.isShowOnlySelected());
        }
        
        XMLV2McdInfos xMcdInfo = xmlConfig.getMcdInfos();
        List<String> openedFolders = new ArrayList<>();
        // Opened folder paths get the same localization as expression texts, but the SU06A check
        // comes first, so a path matching both prefixes is only converted as SU06A.
        for (XMLV2OpenedFolder xOpenedFolder : xMcdInfo.getFolderInfo().getOpenedFolder()) {
            if (!mcd.getDataSources(SU06ADataSource.class).isEmpty() && xOpenedFolder.getPath().contains(SU06A_) && !xOpenedFolder.getPath().contains(SU06A_H)) {
                openedFolders.add(mcd.getDataSources(SU06ADataSource.class).get(0).convertSU06AUnlocalizedTexts(xOpenedFolder.getPath()));
            } else if (!mcd.getDataSources(DGH03DataSource.class).isEmpty() && xOpenedFolder.getPath().contains(DGH03_) && !xOpenedFolder.getPath().contains(DGH03_H)) {
                openedFolders.add(mcd.getDataSources(DGH03DataSource.class).get(0).convertDGH03UnlocalizedTexts(xOpenedFolder.getPath()));
            } else {
                openedFolders.add(xOpenedFolder.getPath());
            }
        }
        mcd.setOpenedFolders(openedFolders);
        MeasurementConfigurationPanelSettings settings = new MeasurementConfigurationPanelSettings();
        XMLV2CspData xCspData = xMcdInfo.getCspData();
        
        // Each value read that throws NumberFormatException falls back: the position to (0, 0),
        // the size to 800 by 600, and the divider, tab and scroll positions to -1.
        try {
            int x = xCspData.getPosX();
            int y = xCspData.getPosY();
            settings.setCspPosition(new Point(x, y));
        } catch (NumberFormatException numberFormatException) {
            settings.setCspPosition(new Point(0, 0));
        }
        
        try {
            int width = xCspData.getWidth();
            int height = xCspData.getHeight();
            settings.setCspSize(new Dimension(width, height));
        } catch (NumberFormatException numberFormatException) {
            settings.setCspSize(new Dimension(800, 600));
        }
        
        int dividerLocation = -1;
        try {
            dividerLocation = xCspData.getDividerLocation();
        } catch (NumberFormatException e) {
        }
        settings.setDividerLocation(dividerLocation);
        String lastSelectedPath = xCspData.getLastSelectedPath();
        // The last selected path is converted by the same rule as the opened folders, SU06A before
        // DGH03.
        if (!mcd.getDataSources(SU06ADataSource.class).isEmpty() && lastSelectedPath.contains(SU06A_) && !lastSelectedPath.contains(SU06A_H)) {
            lastSelectedPath = mcd.getDataSources(SU06ADataSource.class).get(0).convertSU06AUnlocalizedTexts(lastSelectedPath);
        } else if (!mcd.getDataSources(DGH03DataSource.class).isEmpty() && lastSelectedPath.contains(DGH03_) && !lastSelectedPath.contains(DGH03_H)) {
            lastSelectedPath = mcd.getDataSources(DGH03DataSource.class).get(0).convertDGH03UnlocalizedTexts(lastSelectedPath);
        }
        settings.setLastSelectedPath(lastSelectedPath);
        
        int selectedTab = -1;
        try {
            selectedTab = xCspData.getSelectedTab();
        } catch (NumberFormatException e) {
        }
        settings.setSelectedTab(selectedTab);
        
        int horizontalScrollPos = -1;
        try {
            horizontalScrollPos = xCspData.getHorizontalScrollPos();
        } catch (NumberFormatException e) {
        }
        settings.setHorizontalScrollPos(horizontalScrollPos);
        
        int verticalScrollpos = -1;
        try {
            verticalScrollpos = xCspData.getVerticalScrollpos();
        } catch (NumberFormatException e) {
        }
        settings.setVerticalScrollpos(verticalScrollpos);
        
        // The selected window and plot tabs are only set when present in the XML, so otherwise the
        // defaults of the new settings object stay in place.
        if (xCspData.getSelectedWindow() != null) {
            settings.setSelectedWindowTab(xCspData.getSelectedWindow());
        }
        if (xCspData.getSelectedPlot() != null) {
            settings.setSelectedPlotTab(xCspData.getSelectedPlot());
        }
        mcd.setSettings(settings);
        
        MeasurementConfigurationOptions options = new MeasurementConfigurationOptions();
        XMLV2Options xOptions = xmlConfig.getOptions();
        options.setChannelListOnTop(xOptions.isChannelListOnTop());
        // The stored attribute value is mapped back to the enum constant with
        // AutoDisplayMode.getById.
        options.setAutoDisplayMode(MeasurementConfigurationOptions.AutoDisplayMode.getById(xOptions.getAutoDisplayMode()));
        options.setSaveAllFiles(xOptions.isSaveAllFiles());
        mcd.setOptions(options);
        
        XMLV2ChartDataContainer xmlCdc = xmlConfig.getChartDataContainer();
        // The chart data container is rebuilt from its XML element and replaces the container's
        // current one.
        ChartDataContainer cdc = new XMLV2ChartDataBuilder().process(xmlCdc);
        mc.setChartDataContainer(cdc);
        XMLV2MeasuredData xMeasuredData = xmlConfig.getMeasuredData();
        
        // This branch loads measured data for non-Dlg projects; Dlg projects always go to the else
        // branch, even when they carry a measured data element.
        if (xMeasuredData != null && !isDlg) {
            // Both channel maps are cleared and refilled from all measured channel groups, so the
            // database readers below resolve channel ids against this project only.
            mc.getMeasuredChannelMap().clearChannelIDMap();
            mc.getDisplayableChannelMap().clearChannelIDMap();
            for (MeasuredChannelGroup mcg : mcd.getMeasuredChannelGroups().values()) {
                for (MeasuredChannel measChannel : mcg.getMeasuredChannels()) {
                    mc.getMeasuredChannelMap().addChannel(measChannel);
                    mc.getDisplayableChannelMap().addChannel(new MeasuredChannelWrapper(measChannel));
                }
            }
            if (mc.getMeasurements() != null) {
                // The last timestamp is first set to the recorded duration, e.g. start 1000 and
                // stop 5000 give 4000, and a stored last timestamp is then passed to updateLastTS
                // as well.
                if (xMeasuredData.getStartTime() != null && xMeasuredData.getStopTime() != null) {
                    mc.getMeasurements().setStartTime(xMeasuredData.getStartTime());
                    mc.getMeasurements().setStopTime(xMeasuredData.getStopTime());
                    mc.getMeasurements().getMeasurementStatistics()
                        .updateLastTS(xMeasuredData.getStopTime() - xMeasuredData.getStartTime());
                }
            }
            Long lastTS = xMeasuredData.getLastTimeStamp();
            if (lastTS != null) {
                mc.getMeasurements().getMeasurementStatistics().updateLastTS(lastTS);
            }
            MeasurementDBContainer dbContainer = new MeasurementDBContainer();
            Set<IMeasurementDB> dbSet = new HashSet<>();
            // Frame database files are tried first; only when that read returns null is the
            // database built from the XML measured data element.
            IMeasurementDB db = new XMLFrameDBFileHandler().read(mc.getMeasuredChannelMap(), fileManager, dbContainer);
            if (db == null) {
                db = new XMLV2MeasuredDataBuilder().process(xMeasuredData, fileManager, mc.getMeasuredChannelMap());
            }
            
            if (db != null) {
                // The database handler is told about the loaded database before it goes into the
                // container's set.
                mc.getProperties().getMcc().getDataBaseHandler().onDbLoaded(mc, db);
                dbSet.add(db);
            }
            // GTM projects add a GtmDBHandler to the database handler, which must therefore be a
            // CompoundDBHandler, and re-read the first GTM data source's file to set its date.
            if (!mcd.getDataSources(GtmDataSource.class).isEmpty()) {
                ((CompoundDBHandler) mc.getProperties().getMcc().getDataBaseHandler()).addHandler(new GtmDBHandler());
                
                // reload all gtm channels
                GtmDataSource gtmDs = mc.getMcd().getDataSources(GtmDataSource.class).get(0);
                GTMReader reader = new GTMReader(mc, gtmDs, gtmDs.getGtmFile());
                reader.readGtm();
                gtmDs.setDate(reader.getDate());
                List<MeasuredChannel> measuredChannels = new ArrayList<>();
                mc.getMeasuredChannelMap().getChannels().stream().filter(measCh -> measCh.getChannel() instanceof GtmChannel)
                    .forEach(measCh -> {
                        measuredChannels.add(measCh);
                    });
                // The GTM measured channels are sorted by ascending channel id before the GTM
                // database is created from them.
                Collections.sort(measuredChannels, (MeasuredChannel first, MeasuredChannel second) -> {
                    return Integer.compare(first.getChannel().getId(), second.getChannel().getId());
                });
                db = new GtmMeasurementDb(gtmDs.getGtmFile(), measuredChannels);
                
                // find start and end datetime
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                long startTime = 0;
				try {
					startTime = formatter.parse(gtmDs.getDate()).getTime();
				} catch (ParseException e) {
					// start time stays 0 if the date cannot be parsed
				}
                TimeRange range = ((GtmMeasurementDb) db).getTimeRange();
                
                mc.getMeasurements().setStartTime(startTime);
                mc.getMeasurements().setStopTime(startTime + range.getToTime());
                mc.getMeasurements().getMeasurementStatistics().updateLastTS(range.getToTime());
                dbSet.add(db);
            }
            
            // The new container holds only the databases loaded here and replaces the container's
            // previous one.
            dbContainer.setDatabases(dbSet);
            mc.setDataBaseContainer(dbContainer);
        } else {
            // Dlg projects load databases only when the DATA folder holds files; otherwise the
            // container keeps its current databases and database handler.
            if (isDlg && !fileManager.getFiles(FileManager.FOLDER_TYPE.DATA).isEmpty()) {
                MeasurementDBContainer dbContainer = new MeasurementDBContainer();
                Set<IMeasurementDB> dbSet = new HashSet<>();
                if (xMeasuredData != null) {
                    if (mc.getMeasurements() != null) {
                        // Timing is restored the same way as in the non-Dlg branch: the duration
                        // first, then a stored last timestamp.
                        if (xMeasuredData.getStartTime() != null && xMeasuredData.getStopTime() != null) {
                            mc.getMeasurements().setStartTime(xMeasuredData.getStartTime());
                            mc.getMeasurements().setStopTime(xMeasuredData.getStopTime());
                            mc.getMeasurements().getMeasurementStatistics()
                                .updateLastTS(xMeasuredData.getStopTime() - xMeasuredData.getStartTime());
                        }
                    }
                    Long lastTS = xMeasuredData.getLastTimeStamp();
                    if (lastTS != null) {
                        mc.getMeasurements().getMeasurementStatistics().updateLastTS(lastTS);
                    }
                }
                XMLEsraDlgDBFileHandler handler = new XMLEsraDlgDBFileHandler();
                // The trigger info is processed before the trigger database is read, and its
                // returned id is used for the EDlgDB built below.
                int triggerId = handler.processTriggerInf(mc, fileManager);
                TriggerDB tdb = (TriggerDB) handler.read(mc.getMeasuredChannelMap(), fileManager, dbContainer);
                MeasurementFrameDB mfDb = handler.createMeasurementFrameDB(tdb, mc, fileManager);
                EDlgDB eDlgDb = new EDlgDB(triggerId, tdb);
                // The frame database is derived from the trigger database and linked back to it;
                // both the EDlgDB wrapper and the frame database go into the set.
                tdb.setFrameDb(mfDb);
                dbSet.add(eDlgDb);
                dbSet.add(mfDb);
                dbContainer.setDatabases(dbSet);
                mc.setDataBaseContainer(dbContainer);
                List<IDataBaseHandler> dbHandlers = new ArrayList<>();
                dbHandlers.add(new MeasurementFrameDBHandler());
                // The database handler is replaced by a compound handler holding only a
                // MeasurementFrameDBHandler.
                mc.getProperties().getMcc().setDataBaseHandler(new CompoundDBHandler(dbHandlers));
            }
        }
        
        // Load channel statistics
        XMLV2ChannelStatistics xChStats = xmlConfig.getChannelStatistics();
        // Measurements is never null here, because a new Measurement was set earlier in this
        // method.
        MeasurementStatistics mstat = mc.getMeasurements().getMeasurementStatistics();
        if (xChStats != null) {
            if (mstat != null) {
                for (XMLV2ChannelStatistic xChStat : xChStats.getChannelStatistic()) {
                    int id = xChStat.getId();
                    // Only ids for which addChannelInfo returns an entry are restored; a missing
                    // stored timestamp becomes 0.
                    if (mstat.addChannelInfo(id) != null) {
                        mstat.addChannelInfo(id).setLatestTimeStamp(
                            xChStat.getLastTimeStamp() == null ? 0l : xChStat.getLastTimeStamp());
                    }
                }
            }
        }
        
        // Printing user properties are optional; without the element the new mcd keeps its own
        // defaults.
        XMLV2PrintingUserProperties xmlPUP = xmlConfig.getPrintingUserProperties();
        if (xmlPUP != null) {
            XMLV2PrintingUserPropertiesBuilder xmlPUPBuilder = new XMLV2PrintingUserPropertiesBuilder();
            PrintingUserProperties pup = xmlPUPBuilder.process(xmlPUP);
            mc.getMcd().setPrintingUserProperties(pup);
        }
    }
    
    /**
     * Builds the full path representation of the expressions
     *
     * @param mcc MCC
     * @param triggerChannel Trigger channel that needs construction
     */
    private void doBuild(MeasurementConfigurationController mcc, DlgTriggerChannel triggerChannel, ChannelGroup chg) {
        // A separate MLS handler is created for each call; it is passed to the trigger expression
        // builder for the given channel group.
        MLSHandler mlsHandler = new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler());
        // The operation and dependencies are cleared before building so none from an earlier build
        // remain; if the expression is invalid, the method returns with the operation null and no
        // dependencies.
        triggerChannel.setOperation(null);
        triggerChannel.clearDependencies();
        DlgTriggerExpressionBuilder builder = new DlgTriggerExpressionBuilder(chg, mlsHandler);
        try {
            builder.build(triggerChannel);
        } catch (InvalidExpressionException e) {
            return;
        }
    }
    
    /**
     * Finds a builder for the given interface.
     *
     * @param clazz the interface the builder is for.
     * @param defaultValue the default value to return when the builder is not found.
     * @param <T> the interface type.
     * @return the builder instance or the default value when the builder is not found.
     */
    private <T> T getBuilder(Class<T> clazz, T defaultValue) {
        
        // A missing key or a null value gives the default; the unchecked cast means a value of the
        // wrong type is not detected here but fails with ClassCastException where the result is
        // used as T.
        return interfaceToBuilder.get(clazz) != null ? (T) interfaceToBuilder.get(clazz) : defaultValue;
    }
}
