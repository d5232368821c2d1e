/*
 * Turns a legacy data-log configuration (the `olddlg` JAXB model in `XMLConfiguration`) into the
 * set of V2 measurement files written through a `FileManager`: project and expression data
 * sources, one trigger frame-layout file per trigger channel, the graphical view, per-application
 * filter files and `config.cfg`. `convert` is the entry point. It builds a single channel group
 * and a single default connection, hands data-source and graphical-view work to other converters,
 * and passes the same lookup maps to every step, so the later steps read what the earlier ones
 * stored. Identifiers come from a static counter that also records each object in a static
 * registry, and `getKeyByValue` reads that registry back. Each file is marshalled to XML in memory
 * and then written through `Encryption.encrypt`. `build` works in the opposite direction,
 * assembling an `XMLConfiguration` from a `MeasurementContainer` with builder classes.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.data.kcf.dlg.DLGVarChunk;
import com.dradara.data.kcf.dlg.DLGVarChunk.DATA_TYPE;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLApplicationGroup;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard2;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard3;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard4;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard5;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoards;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoardsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannel2;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannelInfoType;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannelSelectionSettings;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannelSelectionSettingsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDisplayWindowProperties;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDisplayableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDlgRoot;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDlgRootBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEsraVariableChannel2;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEvents;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressionChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressionGroup;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLFrame;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLFrameDefinition;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLFrameDefinitionBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLIoChannels;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLNote;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLPlotProperties;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLSniffedVariables;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLTrigger;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLTriggers;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2GraphicalView;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameInfoType;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2KcfData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2KcfFrameInfo;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2LostData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2Time;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2TimeOutOfBounds;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2TriggerData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Assignment;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2DlgTriggerChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Netvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SwConfig;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2TransformedChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.jaxb.filterfile.XMLFilterFile;
import com.dradara.measurement.configurationdata.jaxb.filterfile.XMLVariable;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroups;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartDataContainer;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartGroupData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartPlotData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartPlotsData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ConnectionChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ConnectionChannelGroups;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connections;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2CspData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Descriptor;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DisplayedHorizontalRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DoubleRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FolderInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2History;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2HistoryRecord;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2HorizontalRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MCP;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2McdInfos;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasurementConfiguration;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2OpenedFolder;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Options;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingAttribute;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingUserProperties;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Property;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ResourcePanel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNote;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNotes;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2UISettings;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2VerticalScale;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.FileManager.FOLDER_TYPE;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.xml.XMLBuilderHelper;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Apart from `build`, every method is static, and the id counter and registry below are shared by
 * every caller in the JVM.
 */
public class ST03ADlgConfigurationConverter {
    /**
     * Used both as the name of the one channel group that `convert` creates and inside the folder
     * paths built by `setFolderInfo` and `setMcdInfos`, so those paths keep matching the group's
     * name only while both read this constant.
     */
    protected static final String DEFAULT_CHANNEL_GROUP_NAME = "DataLog";


    /**
     * Id base, identifies the applications items uniquely for the runtime of the program.
     * Returned id comes from increasing this idBase
     */
    private static int idBase = 0;
    
    /**
     * Manages synchronization for id base
     */
    private static final Object lock = new Object();

    /**
     * Ids refer to objects with these very ids
     */
    private static final HashMap<Integer, Object> idsToMeasurementElements = new HashMap<>();

    /**
     * Filled once by the static block with sixteen three-int entries in a fixed order; the list is
     * static, mutable and shared.
     */
    private static List<int[]> colors = new ArrayList<>();

    static{
        // Entries are appended in order, so any index into the list maps to the same triple on
        // every run.
        colors.add(new int[]{102, 51, 51});
        colors.add(new int[]{0, 153, 51});
        colors.add(new int[]{255, 51, 0});
        colors.add(new int[]{204, 153, 0});
        colors.add(new int[]{153, 0, 255});
        colors.add(new int[]{51, 204, 204});
        colors.add(new int[]{153, 51, 0});
        colors.add(new int[]{153, 153, 153});
        colors.add(new int[]{255, 204, 0});
        colors.add(new int[]{204, 0, 204});
        colors.add(new int[]{0, 102, 255});
        colors.add(new int[]{153, 204, 0});
        colors.add(new int[]{204, 102, 102});
        colors.add(new int[]{255, 51, 153});
        colors.add(new int[]{0, 0, 204});
        colors.add(new int[]{204, 204, 204});
    }

    /**
     * Pattern for the history record date: zero-padded fields, 24-hour clock, no zone text,
     * rendered in the JVM's default time zone.
     */
    private static String HISTORY_RECORD_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * When a display window's stored `toTime` equals this value exactly, `setChartDataContainer`
     * replaces the displayed range end with 20000.
     */
    private static final int DEFAULT_DCC_TOTIME = 100;

    /**
     * The order of steps matters: the data-source converters run first because later steps read
     * `aliasNameMap`, `idPairMap` and the created channels. `mc.getProperties()` must be an
     * `EsraDataLogProperties`, or the cast further down throws `ClassCastException`.
     * `loggedDatChannels` maps a frame id to a channel alias; the id becomes a frame info id and
     * part of a `Data_` file name.
     */
    public static void convert(MeasurementContainer mc, FileManager fileManager, XMLConfiguration xmlConfig, HashMap<Integer,String> loggedDatChannels) throws IOException {
        // Maps a channel alias to its new V2 channel id. `setTriggerData` and `setTextualNotes`
        // look aliases up in it, and `checkName` adds to it while keeping keys distinct.
        HashMap<String, Integer> aliasNameMap = new HashMap<>();
        // Passed only to the project data-source converter and the graphical-view converter.
        HashMap<String, Integer> systemChMap = new HashMap<>();
        // Maps an old ST03A channel id to the new id. `getIdPairMap` reads it and substitutes 0
        // for ids that are absent.
        HashMap<Integer, Integer> idPairMap = new HashMap<>();
        // Shared by both data-source converters.
        HashMap<String, Boolean> ioChannelAliasMap = new HashMap<>();
        XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration = new XMLV2MeasurementConfiguration();
        xmlV2MeasurementConfiguration.setName(xmlConfig.getName());
        xmlV2MeasurementConfiguration.setDescription(xmlConfig.getDescription());
        
        XMLV2History xmlHistory = new XMLV2History();
        XMLV2HistoryRecord xmlHistoryRecord = new XMLV2HistoryRecord();
        SimpleDateFormat format = new SimpleDateFormat(HISTORY_RECORD_DATE_AND_TIME_FORMAT);
        // Stamps the moment of conversion, formatted in the default time zone.
        xmlHistoryRecord.setDate(format.format(new Date(System.currentTimeMillis())));
        xmlHistoryRecord.setProductInfo(mc.getProperties().getVersion());
        // The licence level has no source in the old configuration, so a fixed `"-"` is written.
        xmlHistoryRecord.setLicenseLevel("-");
        xmlHistoryRecord.setOsVersion(System.getProperty("os.name"));
        // Records the source version string, so the converted file states which ST03A release it
        // came from.
        xmlHistoryRecord.setComment("Converted from ST03A " + xmlConfig.getSt03AVersionInfo());
        xmlHistory.getHistoryRecord().add(xmlHistoryRecord);
        xmlV2MeasurementConfiguration.setHistory(xmlHistory);
        
        XMLV2ChannelGroups xmlChannelGroups = new XMLV2ChannelGroups();
        XMLV2ChannelGroup xmlChannelGroup = new XMLV2ChannelGroup();
        xmlChannelGroup.setId(getUniqueId(xmlChannelGroup));
        xmlChannelGroup.setName(DEFAULT_CHANNEL_GROUP_NAME);
        xmlChannelGroup.setDescription("");
        xmlChannelGroups.getChannelGroup().add(xmlChannelGroup);
        xmlV2MeasurementConfiguration.setChannelGroups(xmlChannelGroups);
        
        XMLV2Channels xmlChannelsList = new XMLV2Channels();
        // Convert the project data source and add its channels to xmlChannels
        XMLV2ProjectDataSource xmlProjectDataSource = ConvertDlgProjectDataSource.convert(xmlConfig, xmlChannelsList,
                fileManager, aliasNameMap, systemChMap, idPairMap, ioChannelAliasMap);
        // Stays null when the configuration has no expressions; `setTriggerData` then skips
        // building expression frames.
        XMLV2ExpressionDataSource xmlExpressionDataSource = null;
        // Expressions are optional in the old format, so the expression data source and its file
        // are produced only when present.
        if(xmlConfig.getDlgRoot().getExpressions() != null){
            // Add Expressions to xmlChannels
            xmlExpressionDataSource = ConvertDlgExpressionDataSource.convert(xmlConfig, xmlChannelsList, aliasNameMap, ioChannelAliasMap);
            // Write the expression data source file
            String fileName = "expressionDS_" + xmlExpressionDataSource.getId() + ".cfg";
            // The file name carries the data source id, e.g. id 7 gives `expressionDS_7.cfg`, and
            // the type label `"expression"` is passed as the config name.
            writeFile(xmlExpressionDataSource, fileManager, fileName, "expression");
        }
        // Trigger channels must be set up before `setTriggerData`, which iterates the project data
        // source's dlg trigger channels and their assignments.
        ConvertDlgProjectDataSource.setDlgTriggers(xmlConfig, aliasNameMap, xmlProjectDataSource, xmlChannelsList.getDataSource().get(0));
        // The cast to `EsraDataLogProperties` supplies the frame-id-to-address lists that decide
        // the channel order inside each frame layout.
        setTriggerData(xmlConfig, fileManager, xmlV2MeasurementConfiguration, xmlProjectDataSource, xmlExpressionDataSource,
             aliasNameMap, idPairMap, loggedDatChannels, ((EsraDataLogProperties)mc.getProperties()).getFrameIdToAddressList());
        // Create filter File
        createFilterFile(xmlProjectDataSource, fileManager, xmlConfig);
        // Set Channels for Channel Group
        xmlChannelGroup.setChannels(xmlChannelsList);
        
        // There is exactly one connection, marked both active and default, and it is linked to the
        // single channel group.
        XMLV2Connections xmlConnections = new XMLV2Connections();
        XMLV2Connection xmlConnection = new XMLV2Connection();
        // Gives the connection its id and a descriptor taken from a no-connection descriptor.
        setDefaultConnection(xmlConnection);
        XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
        // Creates the measured channel group and its still empty channel list, and attaches both
        // to the connection.
        XMLV2MeasuredChannels xmlMeasuredChannels = setMeasuredChannelGroup(xmlMeasuredChannelGroup, xmlConfig, xmlConnection);
        // Must follow `setDefaultConnection`, because it adds the connection to `xmlConnections`
        // only after linking it to the group id.
        setConnectionChannelgGroups(xmlChannelGroup, xmlConnection, xmlConnections);
        // The measured channel list is wrapped in a list because `setChartDataContainer` accepts
        // several and merges them.
        List<XMLV2MeasuredChannels> measChList = new ArrayList<XMLV2MeasuredChannels>();
        measChList.add(xmlMeasuredChannels);
        // `xmlConnections` already holds the connection here, because
        // `setConnectionChannelgGroups` added it on the line above.
        xmlV2MeasurementConfiguration.setConnections(xmlConnections);

        // Pairs the connection with its measured channel group.
        Map<XMLV2Connection, XMLV2MeasuredChannelGroup> connMeasChgMap = new HashMap<XMLV2Connection, XMLV2MeasuredChannelGroup>();
        connMeasChgMap.put(xmlConnection, xmlMeasuredChannelGroup);

        // The graphical view is converted from the same channel list and maps, so it must run
        // after both data-source conversions.
        XMLV2GraphicalView graphicalView = ConvertDlgGraphicalView.convert(xmlConfig, xmlChannelsList, aliasNameMap, systemChMap);
        // The graphical view goes to `dc.cfg`, and the file name doubles as the config name passed
        // to the encryption step.
        String fileName = "dc.cfg";
        // Any marshalling failure is logged inside `writeFile`, so a broken view file does not
        // stop the rest of the conversion.
        writeFile(graphicalView, fileManager, fileName, fileName);
        // Must come after `setName` and after the channel group exists, because the last selected
        // path is built from both names.
        setMcdInfos(xmlV2MeasurementConfiguration, xmlChannelGroup, xmlConfig);
        // Fixed option values, independent of the source configuration.
        setOptions(xmlV2MeasurementConfiguration);
        // Chart groups are built from the old display window properties; the measured channel
        // lists are merged first.
        setChartDataContainer(xmlConfig, measChList, xmlV2MeasurementConfiguration, fileManager, aliasNameMap);
        
        // UI Settings
        XMLV2UISettings xmlUISettings = new XMLV2UISettings();
        // The MCP part of the UI settings carries only the resource panel, whose filter text and
        // show-only-selected flag are copied from the old channel selection settings.
        XMLV2MCP xmlMpc = new XMLV2MCP();
        xmlUISettings.setMCP(xmlMpc);
        XMLV2ResourcePanel xmlRp = new XMLV2ResourcePanel();
        // `getChannelSelectionSettings()` must be non-null; `build` always sets it for
        // configurations it creates.
        xmlRp.setFilterText(xmlConfig.getChannelSelectionSettings().getFilterString());
        xmlRp.setShowOnlySelected(xmlConfig.getChannelSelectionSettings().isShowsOnlySelectedChannels());
        xmlMpc.setResourcePanel(xmlRp);
        xmlV2MeasurementConfiguration.setUISettings(xmlUISettings);
        // Adds the three fixed printing attribute keys.
        setPritingUserProperties(xmlV2MeasurementConfiguration);
        
        // The project data source is written near the end on purpose: `setTriggerData` can append
        // assignments to its dlg trigger channels, and writing it earlier would lose them. With id
        // 3 the file is `projectDS_3.cfg`.
        String projectDsFileName = "projectDS_" + xmlProjectDataSource.getId() + ".cfg";
        // Write the project data source file
        writeFile(xmlProjectDataSource, fileManager, projectDsFileName, xmlProjectDataSource.getName());
        
        // Create the measurement Configuration file
        createMeasurementConfigurationFile(fileManager, xmlV2MeasurementConfiguration);
    }

    /**
     * Builds one chart group per trigger that has display window properties, with one plot per
     * stored plot. Group and plot ids come from `getKeyByValue`, so they are null unless those
     * objects were registered through `getUniqueId` before this runs.
     */
    private static void setChartDataContainer(XMLConfiguration xmlConfig, List<XMLV2MeasuredChannels> measChList,
            XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration, FileManager fileManager,
            HashMap<String, Integer> aliasNameMap) throws IOException {
        // Chart Data 
        XMLV2ChartDataContainer xmlChartDataContainer = new XMLV2ChartDataContainer(); 
        // Merges every measured channel list into one list.
        XMLV2MeasuredChannels measchannels = new XMLV2MeasuredChannels();
        for (XMLV2MeasuredChannels measChs : measChList) {
            measchannels.getMeasuredChannel().addAll(measChs.getMeasuredChannel());
        }
        // `getTriggers()` must be non-null; with no triggers the container is still set, just
        // empty.
        if(!xmlConfig.getDlgRoot().getTriggers().getTrigger().isEmpty()){
            for (XMLTrigger trigger : xmlConfig.getDlgRoot().getTriggers().getTrigger()) {
                XMLDisplayWindowProperties xmlDisplayWindowProperties = trigger.getDisplayWindowProperties();
                // Triggers without display window properties get no chart group.
                if(xmlDisplayWindowProperties != null){
                    // Create Chart group
                    XMLV2ChartGroupData xmlChartGroupData = new XMLV2ChartGroupData();
                    // Looks the id up in the static registry by `equals` rather than creating a
                    // new one.
                    xmlChartGroupData.setId(getKeyByValue(xmlDisplayWindowProperties));
                    xmlChartGroupData.setName(xmlDisplayWindowProperties.getName());
                    xmlChartGroupData.setWidth(xmlDisplayWindowProperties.getWindowWidth()); 
                    xmlChartGroupData.setHeight(xmlDisplayWindowProperties.getWindowHeight());
                    xmlChartGroupData.setX(xmlDisplayWindowProperties.getWindowPositionX());
                    xmlChartGroupData.setY(xmlDisplayWindowProperties.getWindowPositionY());
                    xmlChartGroupData.setFullScreen(false);
                    xmlChartGroupData.setCursorPosition(xmlDisplayWindowProperties.getTimeCursorPosition());
                    xmlChartGroupData.setHideNotes(false);
                    // The horizontal range always starts at 0 and ends at the largest of three
                    // lengths worked out below.
                    XMLV2HorizontalRange xmlHorizontalRange = new XMLV2HorizontalRange();
                    // Pre and post times are in milliseconds after scaling: unit `"sec"`
                    // multiplies by 1000 and any other unit is taken as is. For example, pre 2
                    // `"sec"` plus post 500 in another unit gives 2500.
                    long toTime = trigger.getPreTime() * (trigger.getPreTimeUnit().equals("sec")?1000:1) 
                            + trigger.getPostTime() * (trigger.getPostTimeUnit().equals("sec")?1000:1);
                    // Fixed at 0.
                    xmlHorizontalRange.setFromTime(0L);
                    //set horiontal Range
                    if(trigger.getMeasuredDataInfo()!=null && toTime < (trigger.getMeasuredDataInfo().getLatestTime() - trigger.getMeasuredDataInfo().getFirstTime())){
                        // A recorded span longer than the trigger window wins; first time 1000 and
                        // latest time 9000 give 8000, which replaces 2500.
                        toTime = trigger.getMeasuredDataInfo().getLatestTime() - trigger.getMeasuredDataInfo().getFirstTime();
                    }
                    // The window's own `toTime` is the third candidate, so the range never ends
                    // before the stored view end.
                    xmlHorizontalRange.setToTime(toTime > xmlDisplayWindowProperties.getToTime() 
                            ? toTime : xmlDisplayWindowProperties.getToTime());
                    xmlChartGroupData.setHorizontalRange(xmlHorizontalRange);
                    
                    //set Displayed Horizontal Range
                    XMLV2DisplayedHorizontalRange xmlDisplayedHorizontalRange = new XMLV2DisplayedHorizontalRange();
                    // The displayed range keeps the saved window view rather than the full
                    // recorded range.
                    xmlDisplayedHorizontalRange.setFromTime(xmlDisplayWindowProperties.getFromTime());
                    // Only the exact value of `DEFAULT_DCC_TOTIME` is widened to 20000; any other
                    // stored `toTime` is kept.
                    xmlDisplayedHorizontalRange.setToTime(xmlDisplayWindowProperties.getToTime() == DEFAULT_DCC_TOTIME ? 20000L : xmlDisplayWindowProperties.getToTime());
                    xmlChartGroupData.setDisplayedHorizontalRange(xmlDisplayedHorizontalRange);
                    
                    // Plots keep the order of the old plot properties.
                    XMLV2ChartPlotsData xmlChartPlotsData = new XMLV2ChartPlotsData();
                    // The counter only names plots, `Plot 1`, `Plot 2` and so on; ids come from
                    // the registry.
                    int i = 1;
                    // Each plot property becomes one V2 plot.
                    for (XMLPlotProperties xmlPlotProperties : xmlDisplayWindowProperties.getPlotProperties()) {
                        XMLV2ChartPlotData xmlChartPlotData = new XMLV2ChartPlotData();
                        xmlChartPlotData.setId(getKeyByValue(xmlPlotProperties));
                        xmlChartPlotData.setName("Plot " + i);
                        // A stored width of 0 means unset, and the window width is used instead.
                        int plotWidth = xmlPlotProperties.getPlotWidth() == 0 ? xmlDisplayWindowProperties.getWindowWidth(): xmlPlotProperties.getPlotWidth();
                        xmlChartPlotData.setWidth(plotWidth);
                        // An unset height splits the window height evenly using integer division,
                        // e.g. 600 over 4 plots gives 150. The list size is at least 1 here
                        // because the loop is iterating it.
                        int plotHeight = xmlPlotProperties.getPlotHeight() == 0 ? xmlDisplayWindowProperties.getWindowHeight() 
                                / xmlDisplayWindowProperties.getPlotProperties().size() : xmlPlotProperties.getPlotHeight();
                        xmlChartPlotData.setHeight(plotHeight);
                        // An unset divider grows by 16 for every started group of four channels: 9
                        // channels give 16*(9/4+1)=48, and 0 channels give 16.
                        int divLocation = xmlPlotProperties.getDividerLocation() == 0 ? 16 * (xmlPlotProperties.getDisplayableChannel().size() / 4 + 1) : xmlPlotProperties.getDividerLocation();
                        xmlChartPlotData.setDividerLocation(divLocation);
                        
                        // Vertical Data
                        XMLV2DoubleRange xmlVerticalRange = new XMLV2DoubleRange();
                        // Upper and lower bounds are copied before any adjustment, so the stored
                        // plot properties are left unchanged.
                        double verticalRangeLowerValue = xmlPlotProperties.getVerticalRangeLowerValue();
                        double verticalRangeUpperValue = xmlPlotProperties.getVerticalRangeUpperValue();
                        // Non-ANALOG plots have their range shifted, lower by +0.25 and upper by
                        // +0.75, so 0..1 becomes 0.25..1.75. `getType()` must be non-null.
                        if (!xmlPlotProperties.getType().equals("ANALOG")) {
                            verticalRangeLowerValue += 0.25;
                            verticalRangeUpperValue += 0.75;
                        }
                        xmlVerticalRange.setLowerValue(verticalRangeLowerValue);
                        xmlVerticalRange.setUpperValue(verticalRangeUpperValue);
                        
                        // The vertical range, the displayed vertical range and the scale's
                        // displayed range each get their own object holding identical bounds.
                        XMLV2DoubleRange dRange = new XMLV2DoubleRange();
                        dRange.setLowerValue(verticalRangeLowerValue);
                        dRange.setUpperValue(verticalRangeUpperValue);
                        xmlChartPlotData.setDisplayedVerticalRange(dRange);
                        xmlChartPlotData.setVerticalRange(xmlVerticalRange);
                        
                        // One left-hand scale at index 0 per plot.
                        XMLV2VerticalScale vs = new XMLV2VerticalScale();
                        vs.setIndex(0);
                        vs.setPosition("LEFT");
                        XMLV2DoubleRange dr = new XMLV2DoubleRange();
                        dr.setLowerValue(verticalRangeLowerValue);
                        dr.setUpperValue(verticalRangeUpperValue);
                        vs.setDisplayedRange(dr);
                        xmlChartPlotData.getVerticalScale().add(vs);
                        
                        // Text Notes
                        setTextualNotes(xmlChartPlotData, xmlPlotProperties, aliasNameMap);
                        
                        // Plots are appended in the order they are visited.
                        xmlChartPlotsData.getChartPlotData().add(xmlChartPlotData);
                        i++;
                    }
                    
                    // Each group gets the plot list built for it before it is added to the
                    // container.
                    xmlChartGroupData.setChartPlotsData(xmlChartPlotsData);
                    xmlChartDataContainer.getChartGroupData().add(xmlChartGroupData);
                }
            }
        }        
        // Set even when empty, so the configuration always carries a chart container.
        xmlV2MeasurementConfiguration.setChartDataContainer(xmlChartDataContainer);
    }

    /**
     * Wraps the fixed printing attributes into the user properties of the configuration.
     */
    private static void setPritingUserProperties(XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) {
        XMLV2PrintingUserProperties  xmlPrintingUserProperties = new XMLV2PrintingUserProperties();
        setPrintingAttribute(xmlPrintingUserProperties);
        xmlV2MeasurementConfiguration.setPrintingUserProperties(xmlPrintingUserProperties);
    }

    /**
     * Fixed defaults: no auto display, channel list on top, and save all files.
     */
    private static void setOptions(XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) {
        // Options
        XMLV2Options xmlOptions = new XMLV2Options();
        // `"none"` is written as a literal string value.
        xmlOptions.setAutoDisplayMode("none");
        xmlOptions.setChannelListOnTop(Boolean.TRUE);
        xmlOptions.setSaveAllFiles(Boolean.TRUE);
        xmlV2MeasurementConfiguration.setOptions(xmlOptions);
    }

    /**
     * Sets fixed window geometry for the configuration panel and records which tree path was last
     * selected and which folders are expanded.
     */
    private static void setMcdInfos(XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration,
            XMLV2ChannelGroup xmlChannelGroup, XMLConfiguration xmlConfig) {
        // Holds both the panel data and the folder info built below.
        XMLV2McdInfos xmlMcdInfos = new XMLV2McdInfos();
        // Position 0,0, size 1090x695 and divider at 319 are constants, not taken from the source.
        XMLV2CspData xmlCspData = new XMLV2CspData();
        xmlCspData.setPosX(0);
        xmlCspData.setPosY(0);
        xmlCspData.setWidth(1090);
        xmlCspData.setHeight(695);
        xmlCspData.setDividerLocation(319);
        // When the old root node was expanded, the selection points into the channel group;
        // otherwise it points at the configuration root.
        if(xmlConfig.getDlgRoot().isIsOpened()){
            // For a configuration named `Cfg` this yields `Cfg.Channel_groups.DataLog`.
            xmlCspData.setLastSelectedPath(xmlV2MeasurementConfiguration.getName() + ".Channel_groups." + xmlChannelGroup.getName());
        } else {
            xmlCspData.setLastSelectedPath(xmlV2MeasurementConfiguration.getName());
        }
        xmlCspData.setSelectedTab(1);
        xmlCspData.setHorizontalScrollPos(0);
        xmlCspData.setVerticalScrollpos(0);
        xmlMcdInfos.setCspData(xmlCspData);
        XMLV2FolderInfo xmlFolderInfo = new XMLV2FolderInfo();
        // Expanded folders are worked out from the `isOpened` flags of the old tree.
        setFolderInfo(xmlFolderInfo, xmlConfig);
        xmlMcdInfos.setFolderInfo(xmlFolderInfo);
        xmlV2MeasurementConfiguration.setMcdInfos(xmlMcdInfos);
    }

    /**
     * The connection's descriptor is copied property by property from a `Connection` built around
     * a `NoConnectionDescriptor`.
     */
    private static void setDefaultConnection(XMLV2Connection xmlConnection) {
        xmlConnection.setId(getUniqueId(xmlConnection));
        xmlConnection.setName("default");
        xmlConnection.setActive(true);
        xmlConnection.setDefault(true);
        // Receives one name/value property per descriptor entry.
        XMLV2Descriptor descriptor = new XMLV2Descriptor();
        // Built only so that its default properties can be read.
        Connection conn = new Connection("No connection", new NoConnectionDescriptor());
        // Properties keep the iteration order of the descriptor's map.
        for (Map.Entry<String, String> entry : conn.getDescriptor().getProperties().entrySet()) {
            XMLV2Property p = new XMLV2Property();
            p.setName(entry.getKey());
            p.setValue(entry.getValue());
            descriptor.getProperty().add(p);
        }
        xmlConnection.setDescriptor(descriptor);
    }

    /**
     * Links the channel group to the connection by id and appends the connection to the connection
     * list, which is where `convert` picks it up.
     */
    private static void setConnectionChannelgGroups(XMLV2ChannelGroup xmlChannelGroup, XMLV2Connection xmlConnection,
            XMLV2Connections xmlConnections) {
        // Holds a single entry pointing at the one channel group.
        XMLV2ConnectionChannelGroups xmlConnectionChannelGroups = new XMLV2ConnectionChannelGroups();
        XMLV2ConnectionChannelGroup xmlConnectionChannelGroup = new XMLV2ConnectionChannelGroup();
        // The reference is by id, so the group must already carry its id from `getUniqueId`.
        xmlConnectionChannelGroup.setChannelGroupRefID(xmlChannelGroup.getId());
        xmlConnectionChannelGroups.getConnectionChannelGroup().add(xmlConnectionChannelGroup);
        xmlConnection.setConnectionChannelGroups(xmlConnectionChannelGroups);
        // The connection is added only after it is fully linked.
        xmlConnections.getConnection().add(xmlConnection);
    }

    /**
     * Gives the measured channel group a registry id, attaches a fresh empty channel list, hangs
     * the group on the connection and returns the list so the caller can fill it.
     */
    private static XMLV2MeasuredChannels setMeasuredChannelGroup(XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup,
            XMLConfiguration xmlConfig, XMLV2Connection xmlConnection) {
        // Registers the group, so it can be found again by `getKeyByValue`.
        xmlMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlMeasuredChannelGroup)); 
        XMLV2MeasuredChannels xmlMeasuredChannels = new XMLV2MeasuredChannels();
        xmlMeasuredChannelGroup.setMeasuredChannels(xmlMeasuredChannels);
        // The connection owns the measured channel group from here on.
        xmlConnection.setMeasuredChannelGroup(xmlMeasuredChannelGroup);
        // Returns the same list instance the group holds, so adding to it updates the group.
        return xmlMeasuredChannels;
    }

    /**
     * Marshals any JAXB object and writes it encrypted to the config folder. `JAXBException` and
     * `IOException` are logged at SEVERE and not rethrown, so the caller continues with the next
     * file.
     */
    private static void writeFile(Object xmlDataSource, FileManager fileManager, String fileName, String dsName){
        try {
            // The context path is the object's package, which JAXB requires to contain an
            // `ObjectFactory` or `jaxb.index` for the root type.
            JAXBContext jaxbCtx = JAXBContext.newInstance(xmlDataSource.getClass().getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // The whole document is buffered in memory before any file is opened, so a marshalling
            // failure leaves no partial file behind.
            KBByteArrayOutputStream os = new KBByteArrayOutputStream();
            // Formatted UTF-8 output, set by the two properties above.
            marshaller.marshal(xmlDataSource, os);
            // Delegates to the stream overload, which skips empty output.
            writeFile(os, fileManager, fileName, dsName);
        } catch (JAXBException | IOException ex) {
            // Passes null as the message, so only the exception is logged.
            Logger.getLogger(ST03ADlgConfigurationConverter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a buffered XML document encrypted to the config folder under `fileName`, passing
     * `configName` as one of the encryption labels. Nothing is written when the buffer is empty.
     */
    private static void writeFile(KBByteArrayOutputStream os, FileManager fileManager, String fileName, String configName) throws IOException {
        // An empty buffer creates no file at all.
        if (!os.getBuffer().isEmpty()) {
            // `createFile` returns the target in the config folder. `FileOutputStream` truncates
            // an existing file, and try-with-resources closes it even if encryption throws.
            try (FileOutputStream dsArray = new FileOutputStream(fileManager.createFile(FOLDER_TYPE.CONFIG, fileName))) {
                // Passes `"Comment"`, the config name, an empty string and `"V2"` as the remaining
                // arguments.
                Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), dsArray, "Comment", configName, "", "V2");
            }
            // The buffer stream is closed only on the non-empty path.
            os.close();
        }
    }
    
    /**
     * Creates a single directory level with `File.mkdir`, so the parent has to exist already.
     */
    public static void mkDir(File dir) {
        // An existing directory is left as it is.
        if (!dir.exists()) {
            try {
                // The boolean result is not checked and a `SecurityException` is discarded, so a
                // directory that could not be made only shows up when a later file operation
                // fails.
                dir.mkdir();
            } catch(SecurityException se){
            }
        }
    }

    /**
     * Converts notes on each displayable channel into textual notes tied to the new channel id.
     * Channels whose alias has no entry in `aliasNameMap` are skipped without error. The plot
     * always gets a notes object, even if it is empty.
     */
    private static void setTextualNotes(XMLV2ChartPlotData xmlCpd, XMLPlotProperties xmlPlotProperties, HashMap<String, Integer> aliasNameMap) throws IOException {
        XMLV2TextualNotes xmlTextualNotes = new XMLV2TextualNotes();
        // Channels are visited in their stored order, and notes keep that order.
        for (XMLDisplayableChannel xmlDisplayableChannel : xmlPlotProperties.getDisplayableChannel()) {
            if(xmlDisplayableChannel.getNotes() != null){
                // Resolves the old alias to the new V2 channel id.
                Integer mChId = aliasNameMap.get(xmlDisplayableChannel.getChannelAlias());
                if(mChId != null){
                    // Every note of a resolved channel is converted; none are filtered.
                    for (XMLNote xmlNote : xmlDisplayableChannel.getNotes().getNote()) {
                        XMLV2TextualNote xmlTextualNote = new XMLV2TextualNote();
                        xmlTextualNote.setChannelId(mChId);
                        xmlTextualNote.setText(xmlNote.getText());
                        xmlTextualNote.setDescription(xmlNote.getDescription());
                        // The note's timestamp is used for the anchor and for both the pre and
                        // post points, so all three coincide.
                        xmlTextualNote.setTs(xmlNote.getSourceLocationTimeStamp());
                        // The label offset is a constant 50 across and -30 down, relative to the
                        // anchor.
                        xmlTextualNote.setDxLab(50);
                        xmlTextualNote.setDyLab(-30);
                        xmlTextualNote.setPreTs(xmlNote.getSourceLocationTimeStamp());
                        xmlTextualNote.setPreValue(xmlNote.getSourceLocationValue());
                        xmlTextualNote.setPostTs(xmlNote.getSourceLocationTimeStamp());
                        xmlTextualNote.setPostValue(xmlNote.getSourceLocationValue());
                        xmlTextualNotes.getTextualNote().add(xmlTextualNote);
                    }
                }
            }
        }
        xmlCpd.setTextualNotes(xmlTextualNotes);
    }

    /**
     * Returns the measured channel id of the first measured channel whose registered element has
     * the given alias, or null. Registry entries may be either a plain `XMLChannel` or a
     * `JAXBElement` wrapping one, so both casts are tried.
     */
    private static Integer getMeasuredChannelID(String aliasName, XMLV2MeasuredChannels xmlMeasuredChannels){
        // Checks each measured channel in list order.
        for (XMLV2MeasuredChannel xmlMeasuredChannel : xmlMeasuredChannels.getMeasuredChannel()) {
            try{
                // A `ClassCastException` or `NullPointerException` from this cast is caught below,
                // which moves on to the `JAXBElement` attempt.
                XMLChannel xCh = (XMLChannel) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                if (xCh.getAliasName().equals(aliasName)) {
                    return xmlMeasuredChannel.getMeasuredChannelID();
                }
            } catch(Exception e){}
            // Second attempt for entries stored as a `JAXBElement`; failures are discarded again.
            try{
                @SuppressWarnings("unchecked")
                JAXBElement<? extends XMLChannel> errorChannel = (JAXBElement<? extends XMLChannel>) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                // The alias is compared on the wrapped value.
                if (errorChannel.getValue().getAliasName().equals(aliasName)) {
                    return xmlMeasuredChannel.getMeasuredChannelID();
                }
            } catch(Exception e){}
        }
        // Reached when no entry matches, including on an empty list.
        return null;
    }

    /**
     * Adds three printing attributes with fixed keys, empty values and readable descriptions, in
     * the order listed.
     */
    private static void setPrintingAttribute(XMLV2PrintingUserProperties xmlPrintingUserProperties) {
       // Each array holds key, value and description at indices 0, 1 and 2.
       List<String[]> printingAttributeList = new ArrayList<String[]>();
       printingAttributeList.add(new String[]{"#projectName", "", "Project name"});
       printingAttributeList.add(new String[]{"#projectSTN", "", "Project STN"});
       printingAttributeList.add(new String[]{"#userName", "", "User name"});
       for (String[] printingAttribute : printingAttributeList) {
           XMLV2PrintingAttribute xmlPrintingAttribute = new XMLV2PrintingAttribute();
           xmlPrintingAttribute.setKey(printingAttribute[0]);
           xmlPrintingAttribute.setValue(printingAttribute[1]);
           xmlPrintingAttribute.setDescription(printingAttribute[2]);
           xmlPrintingUserProperties.getPrintingAttribute().add(xmlPrintingAttribute);
       }
    }

    /**
     * Builds the dotted tree paths of every folder whose old `isOpened` flag is set. For
     * configuration `Cfg`, project `P` and an opened application board `B1`, it adds
     * `Cfg.Channel_groups.DataLog.P.Application_channels` and
     * `Cfg.Channel_groups.DataLog.P.Application_channels.B1`.
     */
    private static void setFolderInfo(XMLV2FolderInfo xmlFolderInfo, XMLConfiguration xmlConfig) {
        // Paths are collected first and converted to XML in one pass at the end, so their order is
        // the order added here.
        List<String> openedFolderList = new ArrayList<String>();
        // Middle part shared by every path, with a trailing dot so the project name can follow.
        String channelGroupsDefaultChg = ".Channel_groups." + DEFAULT_CHANNEL_GROUP_NAME + ".";
        String projectName = xmlConfig.getProjectName();
        String applicationCh = "Application_channels";
        String eventCh = "Event_channels";
        String ioCh = "IO_channels";
        String svCh = "SV_channels";
        String dlgCh = "Dlg_Trigger_channels";
        String ExpressionCh = "Expressions";
        
        // Opening the root adds both the channel-group folder and the project folder beneath it.
        if(xmlConfig.getDlgRoot().isIsOpened()){
            // This path has no trailing dot, because it names the group itself.
            openedFolderList.add(xmlConfig.getName() + ".Channel_groups." + DEFAULT_CHANNEL_GROUP_NAME);
            openedFolderList.add(xmlConfig.getName() + channelGroupsDefaultChg + projectName);
        }
        // Application
        XMLApplicationGroup appGroup = xmlConfig.getDlgRoot().getApplicationGroup();
        // A board folder is added only when its group is opened too, so opened boards under a
        // closed group are left out.
        if(appGroup != null && appGroup.isIsOpened()){
            // The group path is added before any of its boards' paths.
            String appGroupStr = xmlConfig.getName() + channelGroupsDefaultChg + projectName + "." + applicationCh;
            openedFolderList.add(appGroupStr);
            for (XMLBoard3 board : appGroup.getBoard()) {
                if(board.isIsOpened()){
                    openedFolderList.add(appGroupStr + "." + board.getName());
                }
            }
        }
        // Events
        XMLEvents evGroup = xmlConfig.getDlgRoot().getEvents();
        // Same rule as the application group, with the `Event_channels` segment.
        if(evGroup != null && evGroup.isIsOpened()){
            String evGroupStr = xmlConfig.getName() + channelGroupsDefaultChg + projectName + "." + eventCh;
            openedFolderList.add(evGroupStr);
            for (XMLBoard5 board : evGroup.getBoard()) {
                if(board.isIsOpened()){
                    openedFolderList.add(evGroupStr + "." + board.getName());
                }
            }
        }
        
        // IO 
        XMLIoChannels ioGroup = xmlConfig.getDlgRoot().getIoChannels();
        // Same rule, with the `IO_channels` segment.
        if(ioGroup != null && ioGroup.isIsOpened()){
            String ioGroupStr = xmlConfig.getName() + channelGroupsDefaultChg + projectName + "." + ioCh;
            openedFolderList.add(ioGroupStr);
            for (XMLBoard4 board : ioGroup.getBoard()) {
                if(board.isIsOpened()){
                    openedFolderList.add(ioGroupStr + "." + board.getName());
                }
            }
        }
        
        // Sniffed Variables 
        XMLSniffedVariables svGroup = xmlConfig.getDlgRoot().getSniffedVariables();
        // Sniffed variables go one level deeper: group, then board, then netvar.
        if(svGroup != null && svGroup.isIsOpened()){
            String svGroupStr = xmlConfig.getName() + channelGroupsDefaultChg + projectName + "." + svCh;
            openedFolderList.add(svGroupStr);
            for (XMLBoard2 board : svGroup.getBoard()) {
                if(board.isIsOpened()){
                    openedFolderList.add(svGroupStr + "." + board.getName());
                    // Netvars are checked only under opened boards.
                    for (XMLNetvar nv : board.getNetvar()) {
                        if(nv.isIsOpened()){
                            // Netvar names are normalised to the V2 path form: `NetVarID 12`
                            // becomes `NetVarID12` and `CANid: 100` becomes `100`.
                            String nvName = nv.getName().replace("NetVarID ", "NetVarID").replace("CANid: ", "");
                            openedFolderList.add(svGroupStr + "." + board.getName() + "." + nvName);
                        }
                    }
                }
            }
        }
        
        // Triggers
        XMLTriggers triggerGroup = xmlConfig.getDlgRoot().getTriggers();
        // Only the triggers folder itself is recorded; triggers have no child folders here.
        if(triggerGroup != null && triggerGroup.isIsOpened()){
            String triggerGroupStr = xmlConfig.getName() + channelGroupsDefaultChg + projectName + "." + dlgCh;
            openedFolderList.add(triggerGroupStr);
        }
        
        // Expression
        XMLExpressionGroup expGroup = xmlConfig.getDlgRoot().getExpressions() != null
                ? xmlConfig.getDlgRoot().getExpressions().getExpressionGroup() : null;
        // The expressions folder sits directly under the channel group, not under the project
        // name.
        if(expGroup != null && expGroup.isIsOpened()){
            // For `Cfg` this is `Cfg.Channel_groups.DataLog.Expressions`.
            openedFolderList.add(xmlConfig.getName() + channelGroupsDefaultChg + ExpressionCh);
        }
       
        // Converts the collected paths in order.
        for (String openedFolder : openedFolderList) {
            XMLV2OpenedFolder xmlOpenedFolder = new XMLV2OpenedFolder();
            xmlOpenedFolder.setPath(openedFolder);
            xmlFolderInfo.getOpenedFolder().add(xmlOpenedFolder);
        }
    }

    /**
     * Replaces `config.cfg` in the config folder with the encrypted, marshalled measurement
     * configuration. A `JAXBException` is logged and swallowed, while an `IOException` from file
     * creation or encryption propagates to `convert`.
     */
    private static void createMeasurementConfigurationFile(FileManager fileManager,
            XMLV2MeasurementConfiguration xmlMeasurementConfiguration) throws IOException {
        // delete the old configuration file
        File oldConfigFile = new File(fileManager.getFolderName(FOLDER_TYPE.CONFIG) + "\\" + "config.cfg");
        // Deletes any previous file first; the path is joined with a backslash, and the boolean
        // result is ignored.
        oldConfigFile.delete();
        // The config folder is created if missing, one level deep.
        File dir = new File(fileManager.getFolderName(FOLDER_TYPE.CONFIG));
        // `mkDir` reports no failure; a missing folder surfaces at `createFile` below.
        mkDir(dir);
        try{
            KBByteArrayOutputStream tmpOut = new KBByteArrayOutputStream();
            
            // The context path is the package of `XMLV2MeasurementConfiguration`.
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2MeasurementConfiguration.class.getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Marshals into memory before opening the output file.
            marshaller.marshal(xmlMeasurementConfiguration, tmpOut);
            
            // Try-with-resources closes the output even if encryption throws.
            try (FileOutputStream configArray = new FileOutputStream(fileManager.createFile(FOLDER_TYPE.CONFIG, "config.cfg"))) {
                KBByteArrayInputStream tmpIn = new KBByteArrayInputStream(tmpOut.getBuffer());
                // The encryption labels are fixed strings, not the configuration's own name or
                // description.
                Encryption.encrypt(tmpIn, configArray, "Converted", "Configuration Name","Configuration Description", "V2");
                tmpIn.close();
            }
        }catch(JAXBException ex){
            // Passes null as the message, so only the exception is logged.
            Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Writes one filter file per old application board into the datasource folder named by the
     * project data source id. A board with channels gets its variables listed, and a board without
     * channels still gets an empty file. `getApplicationGroup()` must be non-null.
     */
    private static void createFilterFile(XMLV2ProjectDataSource xmlPds, FileManager fileManager, XMLConfiguration xmlConfig) throws IOException {
        // Reassigned for every board that has channels.
        String ffilename = "";
        // Boards are handled in their stored order.
        for (XMLBoard3 st03aBoard : xmlConfig.getDlgRoot().getApplicationGroup().getBoard()) {
            XMLFilterFile filterFile = new XMLFilterFile();
            // Finds the software config whose id equals the board reference parsed as an int. A
            // non-numeric reference throws `NumberFormatException`, and a reference with no match
            // leaves `swConfig` null.
            XMLV2SwConfig swConfig = xmlPds.getSwConfigs().getSwConfig().stream().filter(sw -> sw.getId() == Integer.parseInt(st03aBoard.getBoardRef())).findFirst().orElse(null);
            // Branches on whether the board has variable channels.
            if (!st03aBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().isEmpty()) {
                // The filter file is named after the application, e.g. `App` gives `App.EFLT`.
                ffilename = swConfig.getApplicationName() + ".EFLT";
                for (XMLChannel xCh : st03aBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel()) {
                    XMLVariable variable = new XMLVariable();
                    variable.setName(xCh.getName());
                    if (xCh instanceof XMLBooleanEsraVariableChannel) {
                        // The address is written as lowercase hex with no padding, e.g. 255 gives
                        // `ff`.
                        variable.setAddress(Long.toHexString(((XMLBooleanEsraVariableChannel)xCh).getAddress()));
                        // A variable is read-only only when it is neither measured nor enabled;
                        // otherwise it is read/write. `isIsEnabled()` must be non-null for
                        // `toString` to work.
                        if ((!xCh.isIsMeasured()) && !("true".equalsIgnoreCase((((XMLBooleanEsraVariableChannel)xCh).isIsEnabled().toString()))))
                        {
                            variable.setPermission("00000C"); // Read only
                        }
                        else
                        {
                            variable.setPermission("00000F"); // Read/Write
                        }
                        variable.setType("bool");
                    }
                    else
                    {
                        // Any non-boolean channel is cast to `XMLEsraVariableChannel` here and to
                        // `XMLEsraVariableChannel2` below, so every such entry must be an instance
                        // of both types.
                        variable.setAddress(Long.toHexString(((XMLEsraVariableChannel)xCh).getAddress()));
                        // Same read-only rule as the boolean branch.
                        if ((!xCh.isIsMeasured()) && !("true".equalsIgnoreCase((((XMLEsraVariableChannel)xCh).isIsEnabled().toString()))))
                        {
                            variable.setPermission("00000C"); // Read only
                        }
                        else
                        {
                            variable.setPermission("00000F"); // Read/Write
                        }
                        // The type string is copied as stored, whereas boolean channels are forced
                        // to `"bool"`.
                        variable.setType(((XMLEsraVariableChannel2)xCh).getType());
                    }
                    filterFile.getVariable().add(variable);
                }
                //add Filters
                createFilterFile(fileManager, xmlPds.getId(), ffilename, filterFile);
            } else {
                // Uses the same naming and folder layout, but creates an empty file.
                createEmptyFilterFile(swConfig.getApplicationName(), fileManager, xmlPds.getId().intValue());
            }
        }
    }

/**
 * Even if application shall not be sniffed, an empty filter file needs to be created.
 * @param applicationName name of the application, used as filter file name
 * @param fileManager
 * @param dataSourceId id of the data source folder
 * @throws IOException
 */
    private static void createEmptyFilterFile(String applicationName, FileManager fileManager, int dataSourceId) throws IOException {
        // Builds the same `<application>.EFLT` name as the filled filter files.
        String ffilename = applicationName + ".EFLT";
        // Check if Datasource Directory exists
        File dir = new File(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE));
        // The datasource folder is created before its id subfolder, because `mkDir` makes one
        // level only.
        mkDir(dir);
        // Create Sub folder with datasource name
        File dirDs = new File(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId);
        // The subfolder is named by the data source id, e.g. `datasource\5`.
        mkDir(dirDs);
        // Create File
        File file = new File(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId + "\\" + ffilename);

        // An existing file is left untouched rather than truncated.
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * Marshals the filter file and writes it encrypted to `<datasource folder>\<id>\<name>`, using
     * `TempFile` for the paths. A `JAXBException` is printed to standard error, and an
     * `IOException` propagates.
     */
    private static void createFilterFile(FileManager fileManager, int dataSourceId, String ffilename, XMLFilterFile filterFile) throws IOException {
        // Datasource Directory
        File dir = new TempFile(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE));
        // Sub folder with datasource name
        File dirDs = new TempFile(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId);
        // Only JAXB failures are caught; I/O failures go to the caller.
        try {
            // Create File
            File file = new TempFile(fileManager.getFolderName(FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId + "\\" + ffilename);
            // The file is created if it is missing; the stream opened below truncates it either
            // way.
            if (!file.exists()) {
                file.createNewFile();
            }
            // The context is built from the class itself rather than a package path.
            JAXBContext jaxbContext = JAXBContext.newInstance(XMLFilterFile.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(true));
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            // The XML is buffered in memory first.
            KBByteArrayOutputStream jaxOut = new KBByteArrayOutputStream();
            jaxbMarshaller.marshal(filterFile, jaxOut);
            // Try-with-resources closes the file after encryption.
            try (FileOutputStream filterOut = new FileOutputStream(file)) {
                // This overload passes a single `"Filterfile"` label.
                Encryption.encrypt(new KBByteArrayInputStream(jaxOut.getBuffer()), filterOut, "Filterfile");
            }
        } catch (JAXBException e) {
            // The stack trace goes to standard error, and the method returns normally.
            e.printStackTrace();
        }
    }
    
    /**
     * Hands out ids 1, 2, 3 and so on for the life of the JVM and records each object against its
     * id. Every call takes a new id, so registering the same object twice yields two ids.
     */
    public static int getUniqueId(Object me) {
        // The lock makes the increment and the map update one step for concurrent callers.
        synchronized (lock) {
            // Incremented before use, so the first id handed out is 1.
            idBase++;
            idsToMeasurementElements.put(idBase, me);
            return idBase;
        }
    }
    
    /**
     * Returns the id under which an object equal to `value` was registered, or null. It is a
     * linear scan over the whole registry, and with duplicate registrations the `HashMap`'s
     * iteration order decides which id is returned.
     */
    public static Integer getKeyByValue(Object value) {
        // Every registered entry is visited until a match is found.
        for(Map.Entry<Integer,Object> entry : idsToMeasurementElements.entrySet()) {
            // Matches by `equals`, so the value's class decides what counts as the same object.
            if(entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        // Unregistered objects yield null.
        return null;
    }
    
    /**
     * Makes an alias unique by appending underscores until it is unused, then records it against
     * `id`. If `Speed` and `Speed_` are both taken, the result is `Speed__`.
     */
    public static String checkName(HashMap<String, Integer> aliasNameMap, int id, String originalName) {
        String name = originalName;
        // Loops until a free name is found; each pass adds one underscore.
        while (aliasNameMap.containsKey(name)) {
            name += "_";
        }
        // Recording the name reserves it, so the next caller with the same original name gets
        // another underscore.
        aliasNameMap.put(name, id);
        return name;
    }
    /**
     * For each dlg trigger channel, builds a trigger data file. Its KCF part gives the bit layout
     * of every frame in the old frame definition, and its frame-data part comes either from the
     * recorded measurement (when the trigger has measured data) or from the expression channels
     * assigned to the trigger. It may append assignments to the trigger channel, which is why the
     * project data source is written afterwards.
     */
    private static void setTriggerData(XMLConfiguration xmlConfig, FileManager fileManager,
            XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration, XMLV2ProjectDataSource xmlProjectDataSource,
            XMLV2ExpressionDataSource xmlExpressionDataSource, HashMap<String, Integer> aliasNameMap, HashMap<Integer,Integer> idPairMap, 
            HashMap<Integer, String> loggedDatChannels, Map<Integer, List<Long>> frameIdToAddressList) {
        // One `TriggerDB_<id>.cfg` is written per trigger channel.
        for(XMLV2DlgTriggerChannel dlgTriggerCh : xmlProjectDataSource.getDlgTriggerChannels().getDlgTriggerChannel()){
            // A fresh factory per trigger; all JAXB objects for this trigger come from it.
            ObjectFactory triggerDBOF = new ObjectFactory();
            XMLV2TriggerData triggerData = triggerDBOF.createXMLV2TriggerData();
            triggerData.setTriggerId(dlgTriggerCh.getTriggerId());
            // Frame layouts collected below are added to this object.
            XMLV2KcfData kcfData = triggerDBOF.createXMLV2KcfData();
            triggerData.setKcfData(kcfData);
            
            // Tracks the highest old frame id so expression frames can be numbered after it.
            // Frames 3 and 5 lead to expression frames 6, 7 and so on; with no frame definition,
            // numbering starts at 0.
            int maxFrameId = -1;
            // Without a frame definition no KCF frame infos are produced, but the frame-data part
            // is still built.
            if(xmlConfig.getFrameDefinition() != null) {
            boolean found = false;
            // Frames are processed in their stored order.
            for (XMLFrame frame : xmlConfig.getFrameDefinition().getFrame()){
                // Bits 0 to 63 hold the fixed fields set below (time at bit 24 for 32 bits, then
                // single flag bits at 56, 57 and 58), so channel payload starts at bit 64.
                int index = 64;
                XMLV2KcfFrameInfo xmlKcfFrameInfo = triggerDBOF.createXMLV2KcfFrameInfo();
                // The frame id must be a numeric string, or `parseInt` throws.
                int fId = Integer.parseInt(frame.getId());
                // Updated for every frame, whether or not the frame is kept.
                maxFrameId = Math.max(maxFrameId, fId);
                xmlKcfFrameInfo.setId(fId);
                // Set Time
                XMLV2Time xmlTime = triggerDBOF.createXMLV2Time();
                // Time occupies bits 24 to 55 as a signed big-endian long.
                xmlTime.setStartBit(24);
                xmlTime.setLength(32);
                xmlTime.setRawValueType("LONG");
                xmlTime.setSigned(true);
                xmlTime.setLittleEndian(false);
                xmlKcfFrameInfo.setTime(xmlTime);
                //Set frameChannel
                XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                // Bit 56 is the flag tied to the trigger channel itself.
                xmlFrameChannel.setStartBit(56);
                xmlFrameChannel.setLength(1);
                xmlFrameChannel.setRawValueType("BOOLEAN");
                xmlFrameChannel.setSigned(false);
                xmlFrameChannel.setLittleEndian(false);
                // Refers to the trigger channel's own id.
                xmlFrameChannel.setChannelIDRef(dlgTriggerCh.getId());
                xmlKcfFrameInfo.getFrameChannel().add(xmlFrameChannel);
                //Set Lost Data
                XMLV2LostData xmLD = triggerDBOF.createXMLV2LostData();
                // Bit 57 marks lost data.
                xmLD.setStartBit(57);
                xmLD.setLength(1);
                xmLD.setRawValueType("BOOLEAN");
                xmLD.setSigned(false);
                xmLD.setLittleEndian(false);
                xmlKcfFrameInfo.setLostData(xmLD);
                //Set timeOutOfBounds
                XMLV2TimeOutOfBounds xmlTOB = triggerDBOF.createXMLV2TimeOutOfBounds();
                // Bit 58 marks time out of bounds.
                xmlTOB.setStartBit(58);
                xmlTOB.setLength(1);
                xmlTOB.setRawValueType("BOOLEAN");
                xmlTOB.setSigned(false);
                xmlTOB.setLittleEndian(false);
                xmlKcfFrameInfo.setTimeOutOfBounds(xmlTOB);
                
                // When an address list exists for this frame id, it fixes the order of channels in
                // the frame; otherwise the order follows the frame's own channel list.
                List<Long> addressList = null;
                // A null map behaves like a missing address list.
                if(frameIdToAddressList != null){
                    addressList = frameIdToAddressList.get(fId);
                }

                // Address-ordered layout.
                if(addressList != null){
                    // One slot per address. Slots that no assigned channel fills stay null and are
                    // skipped below.
                    XMLV2TransformedChannel[] xmlChList = new XMLV2TransformedChannel[addressList.size()];
                    // Set FrameChannel
                    for (XMLChannel2 ch : frame.getChannel()) {
                        // The old channel id must be numeric.
                        int oldId = Integer.parseInt(ch.getChannelID());
                        for (XMLV2Assignment assignment : dlgTriggerCh.getAssignment()) {
                            // Maps the old id to the new one (0 if unknown) and matches it against
                            // the trigger's assignments.
                            if(getIdPairMap(idPairMap, oldId) == assignment.getChannelRefId()) {
                                found = true;
                                // Get Channel
                                XMLV2TransformedChannel xmlCh = getChannel(xmlProjectDataSource, assignment.getChannelRefId());
                                // Channels not found in any board list are skipped here.
                                if(xmlCh != null){
                                    // Set frameChannelValue
                                    for (int i = 0; i < xmlChList.length; i++){
                                        // A channel lands in every slot whose address equals its
                                        // own, using the bit-based address from `getAddress`.
                                        if(addressList.get(i).longValue() == getAddress(xmlCh)){
                                            xmlChList[i] = xmlCh;
                                        } 
                                    }
                                }
                                // Only the first matching assignment is used for each frame
                                // channel.
                                break;
                            } 
                        }
                    } 
                    // Channels are laid out in address order, packed from bit 64.
                    for (int i = 0; i < xmlChList.length; i++) {
                        XMLV2TransformedChannel xmlCh = xmlChList[i];
                        if(xmlCh != null){
                            XMLV2FrameChannel assignedFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                            // Null for unsupported channel kinds, which then take no space.
                            DLGVarChunk.DATA_TYPE dt = getDataType(xmlCh);
                            if (dt != null) {
                                int size = dt.getSizeInBits();
                                // Set start index depends on size
                                if(dt.getId() > DLGVarChunk.DATA_TYPE.BITFIELD_32.getId() && index % 8 != 0){
                                    // Data types whose id is above `BITFIELD_32`'s are aligned up
                                    // to the next byte, e.g. index 67 becomes 67+(8-3)=72. Lower
                                    // ids are packed at the current bit.
                                    index = index + (8 - index % 8);
                                } 
                                // The next start bit is the current index, after any alignment.
                                assignedFrameChannel.setStartBit(index); 
                                assignedFrameChannel.setLength(size);
                                assignedFrameChannel.setRawValueType(getRawValueType(xmlCh));
                                assignedFrameChannel.setSigned(dt.isSigned());
                                assignedFrameChannel.setLittleEndian(false);
                                assignedFrameChannel.setChannelIDRef(xmlCh.getId());
                                xmlKcfFrameInfo.getFrameChannel().add(assignedFrameChannel);
                                //Calculate new index
                                index = index + size;
                            }
                        }
                    }
                } else {
                    // Set FrameChannel
                    for (XMLChannel2 ch : frame.getChannel()) {
                        // Frame-order layout, otherwise the same as above.
                        int oldId = Integer.parseInt(ch.getChannelID());
                        for (XMLV2Assignment assignment : dlgTriggerCh.getAssignment()) {
                            // The same old-to-new id match as the address-ordered branch.
                            if(getIdPairMap(idPairMap, oldId) == assignment.getChannelRefId()) {
                                found = true;
                                // Get Channel
                                XMLV2TransformedChannel xmlCh = getChannel(xmlProjectDataSource, assignment.getChannelRefId());
                                // If `getChannel` found nothing, `getDataType(null)` returns null,
                                // so the channel takes no bits, while `found` still counts the
                                // match.
                                XMLV2FrameChannel assignedFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                                // Set Size, type and signed
                                DLGVarChunk.DATA_TYPE dt = getDataType(xmlCh);
                                // The start bit and advance rules match the address-ordered
                                // branch.
                                if (dt != null) {
                                    int size = dt.getSizeInBits();
                                    // Set start index depends on size
                                    if(dt.getId() > DLGVarChunk.DATA_TYPE.BITFIELD_32.getId() && index % 8 != 0){
                                        // Same byte alignment as above, e.g. 67 becomes 72.
                                        index = index + (8 - index % 8);
                                    } 
                                    assignedFrameChannel.setStartBit(index); 
                                    assignedFrameChannel.setLength(size);
                                    assignedFrameChannel.setRawValueType(getRawValueType(xmlCh));
                                    assignedFrameChannel.setSigned(dt.isSigned());
                                    assignedFrameChannel.setLittleEndian(false);
                                    // The reference is the assignment's id rather than the
                                    // looked-up channel's id, though the two are equal when the
                                    // channel was found.
                                    assignedFrameChannel.setChannelIDRef(assignment.getChannelRefId());
                                    xmlKcfFrameInfo.getFrameChannel().add(assignedFrameChannel);
                                    //Calculate new index
                                    index = index + size;
                                }
                                //Stop search
                                break;
                            } 
                        }
                    } 
                }
                // A frame is kept only if at least one of its channels matched an assignment of
                // this trigger.
                if(found){
                    kcfData.getKcfFrameInfo().add(xmlKcfFrameInfo);
                    //set lengthInBytes
                    xmlKcfFrameInfo.setLengthInBytes((index+7)/8);
                }
                // Reset per frame, so one match does not carry over to the next frame.
                found = false;
            }
            }
            
            // Frame data is attached even when it ends up with no frame infos.
            XMLV2FrameData xmlFrameData = triggerDBOF.createXMLV2FrameData();
            triggerData.setFrameData(xmlFrameData);
            // A separate flag, reused for each logged-channel entry below.
            boolean found = false;
            // Every old trigger is checked against this trigger channel; matching is by alias, not
            // by order.
            for (XMLTrigger st03Trigger : xmlConfig.getDlgRoot().getTriggers().getTrigger()) {
                // Each old trigger's alias must be in `aliasNameMap`, or `intValue()` throws
                // `NullPointerException`.
                if(aliasNameMap.get(st03Trigger.getAliasName()).intValue() == dlgTriggerCh.getId()){
                    // Recorded measurements produce frames for the logged channels; otherwise only
                    // expression frames are produced.
                    if(st03Trigger.getMeasuredDataInfo()!= null) {
                        // Set Measured Data
                        XMLV2MeasuredData xmlMeasuredData = new XMLV2MeasuredData();
                        // Start and stop are copied as recorded.
                        xmlMeasuredData.setStartTime(st03Trigger.getMeasuredDataInfo().getFirstTime());
                        xmlMeasuredData.setStopTime(st03Trigger.getMeasuredDataInfo().getLatestTime());
                        // The last timestamp is relative to the start, e.g. first 1000 and latest
                        // 9000 give 8000.
                        xmlMeasuredData.setLastTimeStamp(st03Trigger.getMeasuredDataInfo().getLatestTime() - st03Trigger.getMeasuredDataInfo().getFirstTime());
                        // Set on the whole configuration, so with several matching triggers the
                        // last one processed wins.
                        xmlV2MeasurementConfiguration.setMeasuredData(xmlMeasuredData);
                        
                        // check if Values are logged
                        for (Entry<Integer, String> entry : loggedDatChannels.entrySet()) {
                            // Add Frame Infos
                            XMLV2FrameInfoType frameInfoType = triggerDBOF.createXMLV2FrameInfoType();
                            // The logged entry's key becomes the frame id.
                            frameInfoType.setId(entry.getKey());
                            
                            // Set Time
                            XMLV2Time xmlTime = triggerDBOF.createXMLV2Time();
                            // Logged frames use a 64-bit time at bit 0 and one 64-bit value at bit
                            // 64, which is why their length is 16 bytes.
                            xmlTime.setStartBit(0);
                            xmlTime.setLength(64);
                            xmlTime.setRawValueType("LONG");
                            xmlTime.setSigned(true);
                            xmlTime.setLittleEndian(false);
                            frameInfoType.setTime(xmlTime);
                            
                            // When the entry is the trigger's own channel, its value is written as
                            // BOOLEAN.
                            if(entry.getValue().equals(st03Trigger.getMeasuredDataInfo().getChannelRef())){
                                found = true;
                                XMLV2FrameChannel xmlTriggerFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                                // `aliasNameMap` must hold the trigger's channel reference; a
                                // missing entry leaves the reference null.
                                xmlTriggerFrameChannel.setChannelIDRef(aliasNameMap.get(st03Trigger.getMeasuredDataInfo().getChannelRef()));
                                xmlTriggerFrameChannel.setStartBit(64);
                                xmlTriggerFrameChannel.setLength(64);
                                // Unlike the other value channels, the trigger channel is marked
                                // BOOLEAN.
                                xmlTriggerFrameChannel.setRawValueType("BOOLEAN");
                                frameInfoType.getFrameChannel().add(xmlTriggerFrameChannel);
                            } else {
                                // Otherwise the entry is matched against the recorded channel
                                // infos.
                                for(XMLChannelInfoType chInfo : st03Trigger.getMeasuredDataInfo().getChannelInfo()){
                                    // `LostData` and `Bound` references never become value
                                    // channels.
                                    if((!chInfo.getChannelRef().equals("LostData")) && (!chInfo.getChannelRef().equals("Bound")) && entry.getValue().equals(chInfo.getChannelRef())){
                                        found = true;
                                        // Set FrameChannel
                                        XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                                        // The reference is the new id for the recorded channel's
                                        // alias.
                                        xmlFrameChannel.setChannelIDRef(aliasNameMap.get(chInfo.getChannelRef()));
                                        xmlFrameChannel.setStartBit(64);
                                        xmlFrameChannel.setLength(64);
                                        // Stays LONG unless the channel turns out to be an
                                        // expression.
                                        String type = "LONG";
                                        // Check if ChannelRef is Expression channel
                                        for(XMLExpressionChannel st03aExp : xmlConfig.getDlgRoot().getExpressions() == null
                                                ? new ArrayList<XMLExpressionChannel>() : xmlConfig.getDlgRoot().getExpressions().getExpressionChannel()){
                                            // Only the expression whose alias equals this channel
                                            // reference is handled.
                                            if(!st03aExp.getAliasName().equals(chInfo.getChannelRef())){
                                                continue;
                                            }
                                            // Tracks whether the trigger already has an assignment
                                            // to this expression channel.
                                            boolean assigmentToExprCh = false;
                                            // For expressions, the raw type comes from the last
                                            // measured value; `getLastMeasuredData()` must be
                                            // non-null.
                                            type = chInfo.getLastMeasuredData().getType();
                                            
                                            // Check if the expression channel is already assigned
                                            for(XMLV2Assignment assignment : dlgTriggerCh.getAssignment()){
                                                // Checks the existing assignments, so the expression
                                                // is not assigned twice.
                                                if(assignment.getChannelRefId() == xmlFrameChannel.getChannelIDRef()){
                                                    assigmentToExprCh = true;
                                                }
                                            }
                                            // The hand-made assignment makes the expression part
                                            // of this trigger in the written project data source.
                                            if(!assigmentToExprCh){
                                                XMLV2Assignment exprAssignment = new XMLV2Assignment();
                                                exprAssignment.setChannelRefId(xmlFrameChannel.getChannelIDRef());
                                                exprAssignment.setAssignedByCondition(false);
                                                exprAssignment.setAssignedByHand(true);
                                                dlgTriggerCh.getAssignment().add(exprAssignment);
                                            }

                                            //delete DAF
                                            fileManager.getFile(FOLDER_TYPE.DATA, "Data_" + entry.getKey()).delete();
                                            // At most one expression matches a given alias.
                                            break;
                                        }
                                        xmlFrameChannel.setRawValueType(type);
                                        frameInfoType.getFrameChannel().add(xmlFrameChannel);
                                    }
                                }
                                
                                // check if Trigger is added. If set trigger channel
                                if(!found) {
                                    // Fallback when no channel info matched: the entry's own alias
                                    // becomes a LONG channel, the trigger gets a hand assignment
                                    // to it, and its data file is removed.
                                    found = true;
                                    XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                                    xmlFrameChannel.setChannelIDRef(aliasNameMap.get(entry.getValue()));
                                    xmlFrameChannel.setStartBit(64);
                                    xmlFrameChannel.setLength(64);
                                    String type = "LONG";
                                    xmlFrameChannel.setRawValueType(type);
                                    frameInfoType.getFrameChannel().add(xmlFrameChannel);
                                    
                                    // Add Assignment to new Channel
                                    XMLV2Assignment exprAssignment = new XMLV2Assignment();
                                    // Unlike the expression branch, this does not check for an
                                    // existing assignment before adding one.
                                    exprAssignment.setChannelRefId(xmlFrameChannel.getChannelIDRef());
                                    exprAssignment.setAssignedByCondition(false);
                                    exprAssignment.setAssignedByHand(true);
                                    dlgTriggerCh.getAssignment().add(exprAssignment);
                                    //delete DAF
                                    fileManager.getFile(FOLDER_TYPE.DATA, "Data_" + entry.getKey()).delete();
                                }
                            }
                            //Add FrameInfos to XML
                            if(found){
                                // Both branches above leave `found` true, so each logged entry
                                // adds a frame info.
                                xmlFrameData.getFrameInfo().add(frameInfoType);
                            }
                            // Reset for the next logged entry.
                            found = false;
                            // Set after the add on the same object, so the value still reaches the
                            // marshalled output.
                            frameInfoType.setLengthInBytes(16);
                        }
                    } else {
                        // generate Expression Frame
                        if(xmlExpressionDataSource != null) {
                            // Each expression channel assigned to this trigger gets its own frame.
                            for(XMLV2ExpressionChannel exprCh : xmlExpressionDataSource.getExpressionChannels().getExpressionChannel()){
                                // Only assignments that point at expression channel ids produce
                                // frames.
                                for(XMLV2Assignment assignment : dlgTriggerCh.getAssignment()){
                                    // Add only to expressions
                                    if(assignment.getChannelRefId() == exprCh.getId()){
                                        // Add Frame Infos
                                        XMLV2FrameInfoType frameInfoType = triggerDBOF.createXMLV2FrameInfoType();
                                        // Pre-increment, so the first expression frame follows the
                                        // highest old frame id.
                                        maxFrameId++;
                                        frameInfoType.setId(maxFrameId);
                                        // Set Time
                                        XMLV2Time xmlTime = triggerDBOF.createXMLV2Time();
                                        // A 32-bit time at bit 0 plus a 64-bit value at bit 32
                                        // gives 96 bits, which matches the 12 bytes set below.
                                        xmlTime.setStartBit(0);
                                        xmlTime.setLength(32);
                                        xmlTime.setRawValueType("LONG");
                                        xmlTime.setSigned(true);
                                        xmlTime.setLittleEndian(false);
                                        frameInfoType.setTime(xmlTime);
                                        // Set FrameChannel
                                        XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
                                        // The frame carries only the expression channel's value.
                                        xmlFrameChannel.setChannelIDRef(exprCh.getId());
                                        xmlFrameChannel.setStartBit(32);
                                        xmlFrameChannel.setLength(64);
                                        xmlFrameChannel.setLittleEndian(false);
                                        xmlFrameChannel.setRawValueType("LONG");
                                        // 12 bytes, from the layout above.
                                        frameInfoType.setLengthInBytes(12);
                                        frameInfoType.getFrameChannel().add(xmlFrameChannel);
                                        //Write to XML
                                        xmlFrameData.getFrameInfo().add(frameInfoType);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // `MessageFormat` formats a numeric trigger id with locale rules, e.g. 1234 gives
            // `TriggerDB_1,234.cfg` in an English locale.
            String fileName = MessageFormat.format("TriggerDB_{0}.cfg", dlgTriggerCh.getTriggerId());
            // The file name doubles as the config name; failures are logged inside `writeFile`.
            writeFile(triggerData, fileManager, fileName, fileName);
        }
    }
    
    /**
     * Translates an old channel id to its new id, returning 0 when the old id is unknown.
     */
    private static int getIdPairMap(HashMap<Integer, Integer> idPairMap, int oldId) {
        // With 0 as the fallback, an unknown old id matches only an assignment whose reference id
        // is 0.
        return (idPairMap.get(oldId) != null) ? idPairMap.get(oldId): 0;
    }

    /**
     * Returns a bit-based position used to match channels against the frame's address list:
     * application channel addresses are multiplied by 8, while IO, sniffed and event channels use
     * their start bit or index as is. Other kinds give 0.
     */
    private static long getAddress(XMLV2TransformedChannel xmlCh) {
        // Stays 0 for null and for unknown channel kinds.
        long result = 0L;
        if (xmlCh instanceof XMLV2ApplicationChannel){
            // Byte address to bit position, e.g. address 12 becomes 96.
            result = 8L * ((XMLV2ApplicationChannel)xmlCh).getAddress();
        } else if (xmlCh instanceof XMLV2IoChannel){
            result = ((XMLV2IoChannel)xmlCh).getStartBit();
        } else if (xmlCh instanceof XMLV2EventChannel){
            result = ((XMLV2EventChannel)xmlCh).getIndex();
        } else if (xmlCh instanceof XMLV2SniffedChannel){
            result = ((XMLV2SniffedChannel)xmlCh).getStartBit();
        }
        return result;
    }

    /**
     * Looks a channel id up in application, IO, event and sniffed channels, in that order, and
     * returns the first hit or null. Each search walks its whole board tree, whose containers must
     * be non-null.
     */
    private static XMLV2TransformedChannel getChannel(
            XMLV2ProjectDataSource xmlProjectDataSource, int channelRefId) {
        // Null until one of the searches below finds a match.
        XMLV2TransformedChannel result = null;
        // Application channels are searched first, so they win if ids ever coincide across kinds.
        result = getAppChannel(xmlProjectDataSource, channelRefId);
        if(result == null){
            result = getIOChannel(xmlProjectDataSource, channelRefId);
        }
        if(result == null){
            result = getEventChannel(xmlProjectDataSource, channelRefId);
        }
        if(result == null){
            result = getSniffedChannel(xmlProjectDataSource, channelRefId);
        }
        return result;
    }

    /**
     * returns the channels data type.
     * @return DATA_TYPE of an application, IO, event or sniffed channel, null otherwise.
     */
    public static DATA_TYPE getDataType(XMLV2TransformedChannel xmlCh) {
        // Stays null for null input and unknown kinds, since `instanceof` is false for both.
        DATA_TYPE result = null;
        // The four kinds are tested in a fixed order, the same order `getChannel` searches in.
        if (xmlCh instanceof XMLV2ApplicationChannel){
            result = getAppType((XMLV2ApplicationChannel)xmlCh);
        } else if (xmlCh instanceof XMLV2IoChannel){
            result = getIOType((XMLV2IoChannel)xmlCh);
        } else if (xmlCh instanceof XMLV2EventChannel){
            result = getEventType((XMLV2EventChannel)xmlCh);
        } else if (xmlCh instanceof XMLV2SniffedChannel){
            result = getSniffedType((XMLV2SniffedChannel)xmlCh);
        }
        return result;
    }

    /**
     * Returns the raw value type of the channel.
     * @param xmlCh the channel
     * @return "BOOLEAN" for boolean application channels and event channels, "LONG" otherwise
     */
    public static String getRawValueType(XMLV2TransformedChannel xmlCh) {
        // Every non-null path below assigns a value, so the result is never null.
        String result = null;
        if (xmlCh instanceof XMLV2ApplicationChannel){
            XMLV2ApplicationChannel xmlAppCh = (XMLV2ApplicationChannel)xmlCh;
            // Comparison is case-insensitive: `bool` and `Bool` both give BOOLEAN. A null type
            // throws.
            switch(xmlAppCh.getType().toUpperCase()){
                case "BOOL":
                    result = "BOOLEAN";
                    break;
                default:
                    result = "LONG";
            }
        } else if (xmlCh instanceof XMLV2EventChannel){
            result = "BOOLEAN";
        } else {
            result = "LONG"; 
        }
        return result;
    }

    /**
     * Walks IO boards, then netvars, then channels, returning the first channel with the given id,
     * or null.
     */
    private static XMLV2IoChannel getIOChannel(
            XMLV2ProjectDataSource xmlProjectDataSource, int channelRefId) {
        // Boards are visited in their stored order.
        for(XMLV2IoBoard ioBoard : xmlProjectDataSource.getProjectChannels().getIo().getIoBoards().getIoBoard()){
            for(XMLV2IoNetvar ioNetvar : ioBoard.getIoNetvars().getIoNetvar()){
                for(XMLV2IoChannel ioCh : ioNetvar.getIoChannels().getIoChannel()){
                    if(ioCh.getId() == channelRefId){
                        return ioCh;
                    }
                }
            }    
        }
        return null;
    }

    /**
     * Derives the type from start bit, size and sign.
     */
    private static DATA_TYPE getIOType(XMLV2IoChannel xmlIoCh) {
        DATA_TYPE type = null;
        // Null input yields null.
        if(xmlIoCh != null){
            type = getDataType(xmlIoCh.getStartBit(), xmlIoCh.getSizeBit(), xmlIoCh.isSigned());
        }
        return type;
    }
    
    /**
     * Walks application boards and their channels, returning the first channel with the given id,
     * or null.
     */
    private static XMLV2ApplicationChannel getAppChannel(
            XMLV2ProjectDataSource xmlProjectDataSource, int channelRefId) {
        // Boards are visited in their stored order.
        for (XMLV2ApplicationBoard appBoard : xmlProjectDataSource.getProjectChannels().getApplication().getApplicationBoards().getApplicationBoard()){
            for (XMLV2ApplicationChannel appCh : appBoard.getApplicationChannels().getApplicationChannel()){
                if (appCh.getId() == channelRefId){
                    return appCh;
                }
            }
        }    
        return null;
    }
    
    /**
     * Maps the application type name to a stream data type; null input yields null.
     */
    private static DATA_TYPE getAppType(XMLV2ApplicationChannel xmlAppCh) {
        DATA_TYPE type = null;
        if(xmlAppCh != null) {
            // Case-insensitive, so `uint16` and `UINT16` both map to `STREAM_2_U8`.
            switch(xmlAppCh.getType().toUpperCase()){
                case "UINT8":
                    type = DLGVarChunk.DATA_TYPE.STREAM_1_U8;
                    break;
                case "SINT8":
                // `BOOL` shares the signed one-byte stream type with `SINT8`.
                case "BOOL":
                    type = DLGVarChunk.DATA_TYPE.STREAM_1_S8;
                    break;
                case "UINT16":
                    type = DLGVarChunk.DATA_TYPE.STREAM_2_U8;
                    break;
                case "SINT16":
                    type = DLGVarChunk.DATA_TYPE.STREAM_2_S8;
                    break;
                case "UINT32":
                    type = DLGVarChunk.DATA_TYPE.STREAM_4_U8;
                    break;
                case "SINT32":
                    type = DLGVarChunk.DATA_TYPE.STREAM_4_S8;
                    break;
                // Any unrecognised type name falls back to `STREAM_1_U8`.
                default:
                    type = DLGVarChunk.DATA_TYPE.STREAM_1_U8;
                    break;
            }
        }
        return type;
    }

    /**
     * Returns a stream data type if the value is byte aligned, a bit field data type otherwise.
     * @param startBit start bit of the value
     * @param sizeInBits size of the value in bits
     * @param isSigned whether the value is signed
     * @return the data type
     */
    private static DATA_TYPE getDataType(int startBit, int sizeInBits, boolean isSigned) {
        // Byte-aligned values become stream types; others become bit fields.
        DATA_TYPE type;
        // Only used on the aligned path, where the size is a whole number of bytes.
        int sizeInBytes = sizeInBits/8;
        // Both ends must fall on byte boundaries. Start 8 with size 16 gives a 2-byte stream;
        // start 0 with size 12 ends at bit 12, so it becomes a 12-bit field.
        if(startBit%8==0 && (startBit+sizeInBits)%8 == 0){
            type = DATA_TYPE.getDataTypeForStream(sizeInBytes, isSigned);
        } else {
            // Start 3 with size 5 ends on a boundary at 8, but the start is unaligned, so this
            // gives a 5-bit field.
            type = DATA_TYPE.getDataTypeForBitField(sizeInBits);
        }
        return type;
    }

    /**
     * Walks event boards and their channels, returning the first channel with the given id, or
     * null.
     */
    private static XMLV2EventChannel getEventChannel(XMLV2ProjectDataSource xmlProjectDataSource,
            int channelRefId) {
        for (XMLV2EventBoard eventBoard : xmlProjectDataSource.getProjectChannels().getEvent().getEventBoards().getEventBoard()){
            for (XMLV2EventChannel eventCh : eventBoard.getEventChannels().getEventChannel()){
                if (eventCh.getId() == channelRefId){
                    return eventCh;
                }
            }
        }
        return null;
    }

    /**
     * Every event channel is a single bit.
     */
    private static DATA_TYPE getEventType(XMLV2EventChannel xmlEventCh) {
        DATA_TYPE type = null;
        if(xmlEventCh != null) {
            // Any non-null event channel maps to `BITFIELD_01`.
            type = DATA_TYPE.BITFIELD_01;
        }
        return type;
    }

    /**
     * Walks sniffed boards, then netvars, then channels, returning the first channel with the
     * given id, or null.
     */
    private static XMLV2SniffedChannel getSniffedChannel(
            XMLV2ProjectDataSource xmlProjectDataSource, int channelRefId) {
        for (XMLV2SniffedBoard sniffedBoard : xmlProjectDataSource.getProjectChannels().getSniffed().getSniffedBoards().getSniffedBoard()){
            for (XMLV2Netvar netvar : sniffedBoard.getNetvars().getNetvar()){
                for (XMLV2SniffedChannel svCh : netvar.getSniffedChannels().getSniffedChannel()){
                    if (svCh.getId() == channelRefId){
                        return svCh;
                    }
                }
            }    
        }
        return null;
    }
    
    /**
     * Same alignment rule as IO channels, using `getSizeInBit`.
     */
    private static DATA_TYPE getSniffedType(XMLV2SniffedChannel xmlSvCh) {
        DATA_TYPE type = null;
        if(xmlSvCh != null){
            // Null input yields null.
            type = getDataType(xmlSvCh.getStartBit(), xmlSvCh.getSizeInBit(), xmlSvCh.isSigned());
        }
        return type;
    }
    
    /**
     * Reports whether any event channel has the given id.
     */
    private static boolean isEventType(XMLV2ProjectDataSource xmlProjectDataSource, int channelRefId) {
        XMLV2EventChannel xmlEventCh = null;
        // The inner break leaves the channel loop, and the check below leaves the board loop.
        for (XMLV2EventBoard eventBoard : xmlProjectDataSource.getProjectChannels().getEvent().getEventBoards().getEventBoard()){
            for (XMLV2EventChannel eventCh : eventBoard.getEventChannels().getEventChannel()){
                if (eventCh.getId() == channelRefId){
                    xmlEventCh = eventCh;
                    break;
                }
            }
            if(xmlEventCh != null){
                break;
            }
        }    
        // True exactly when a matching event channel was found.
        return xmlEventCh != null;    
    }

    /**
     * Builds an old-format `XMLConfiguration` from a measurement container: header fields from the
     * measurement data and the project data source, then the dlg root, boards, channel selection
     * settings and frame definition, each from its own builder.
     */
    public XMLConfiguration build(XMLBuilderHelper helper,
            MeasurementContainer mc, 
            FileManager fileManager,
            MeasurementFileType configType)
    {
        // All names and descriptions below come from this measurement configuration data.
        MeasurementConfigurationData mcd = mc.getMcd();
        com.dradara.esra.configurationdata.jaxb.gen.olddlg.ObjectFactory factory = 
                new com.dradara.esra.configurationdata.jaxb.gen.olddlg.ObjectFactory();
        // Maps a channel id to an alias, the reverse of the `aliasNameMap` used in `convert`; only
        // the dlg root builder receives it.
        HashMap<Integer, String> aliasNameMap = new HashMap<Integer, String>();
        
        // The one `ObjectFactory` is shared with every builder below.
        XMLConfiguration xmlConfig = factory.createXMLConfiguration();
        
        // The configuration id is the current time in milliseconds, as a string.
        xmlConfig.setConfigurationId(String.valueOf(System.currentTimeMillis()));
        xmlConfig.setName(mcd.getName());
        xmlConfig.setDescription(mcd.getDescription());
        // Stores the full version string, which `convert` later copies into the history comment.
        xmlConfig.setSt03AVersionInfo(mc.getProperties().getFullVersion());
        
        // The channel group and the project data source are taken from the measurement data; the
        // project must be non-null for the lines below.
        ChannelGroup chg = ST03AConfigurationHelper.getChannelGroup(mcd);
        ProjectDataSource pds = ST03AConfigurationHelper.getDs(chg, ProjectDataSource.class);
        
        // Project name, version and STN are copied as stored.
        xmlConfig.setProjectName(pds.getProject().getName());
        xmlConfig.setProjectVersion(pds.getProject().getVersion());
        xmlConfig.setProjectStnNumber(pds.getProject().getStn());
        
        xmlConfig.setRingBufferMode(pds.isRingBufferMode());
        xmlConfig.setRingBufferStart(pds.getRingBufferStart());
        xmlConfig.setRingBufferStop(pds.getRingBufferStop());
        
        // The dlg root is built before the other sections, and `aliasNameMap` is filled only
        // through this call.
        XMLDlgRoot dlgRoot = new XMLDlgRootBuilder().build(mc, mcd, chg, pds, factory, aliasNameMap);
        xmlConfig.setDlgRoot(dlgRoot);  
        
        // Boards are built from the project data source alone.
        XMLBoards xmlBoards = new XMLBoardsBuilder().build(pds, factory);
        xmlConfig.setBoards(xmlBoards);  
        
        // The channel selection settings that `convert` reads for the resource panel are set here.
        XMLChannelSelectionSettings channelSelectionSettings = new XMLChannelSelectionSettingsBuilder().build(mcd, chg, pds, factory);
        xmlConfig.setChannelSelectionSettings(channelSelectionSettings);
        
        // The frame definition is what `setTriggerData` turns into frame layouts when converting.
        XMLFrameDefinition frameDefinition =  new XMLFrameDefinitionBuilder().build(mc, mcd, chg, pds, factory);
        xmlConfig.setFrameDefinition(frameDefinition);
        
        // The result is returned without being written; `convert` takes it from here.
        return xmlConfig;
    }
}
