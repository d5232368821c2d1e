package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuDataSource;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceXMLFileHandler;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLApplicationGroup;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoard3;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoards;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoardsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelInfoType;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionAdvancedSettings;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionAdvancedSettingsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionSettings;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionSettingsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannelSelectionValue;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLCustomEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3BooleanChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3Channel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3DataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3DataSourceBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLData;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDataSources;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03AnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DataSourceBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDisplaySettings;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDisplaySettingsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDisplayWindowProperties;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDisplayableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraDataSourceBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressionChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressions;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLExpressionsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLHiddenChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLHiddenChannelsBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasuredDataInfo;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLNote;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLPlotProperties;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSU06ADataSourceBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLServices;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLServicesBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSniffedVariable;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSniffedVariables;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSniffedVariablesBuilder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAcceleratorSensor;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ARelayOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSystemChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLTimeChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLTriggerChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.VirtualConnectionDescriptor;
import com.dradara.measurement.configurationdata.jaxb.filterfile.XMLFilterFile;
import com.dradara.measurement.configurationdata.jaxb.filterfile.XMLVariable;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroups;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelStatistic;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelStatistics;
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
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DisplayedChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DisplayedHorizontalRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DoubleRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FolderInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FrameChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FrameInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2GraphicalView;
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
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Plot;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingAttribute;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingUserProperties;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Property;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ResourcePanel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNote;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNotes;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Time;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2UISettings;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2VerticalScale;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Window;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.xml.XMLBuilderHelper;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
 * Every member except build is static and reads or writes the shared fields below, and only
 * getUniqueId takes the lock. build is an instance method and touches none of the static fields.
 */
public class ST03AConfigurationConverter {

        /**
         * Last id handed out by getUniqueId. It starts at 0 and only grows, so the first id in a
         * process is 1 and ids from successive conversions never repeat, even though the registry
         * is cleared between them.
         */
        private static int idBase = 0;
        /**
         * Monitor held by getUniqueId while it increments idBase and stores the new registry
         * entry, so those two steps happen together. getKeyByValue and the other readers of the
         * registry do not take it.
         */
        private static final Object lock = new Object();
        /**
         * Registry from every id given out by getUniqueId to the object it was requested for. It
         * holds old-model channels, window and plot properties, JAXBElement-wrapped hidden
         * channels, and new V2 elements such as groups, connections, plots and displayed channels.
         * Lookups by id cast the value to XMLChannel or to JAXBElement, and lookups by object scan
         * every entry with equals. convert clears it at the start of each run.
         */
        private static final HashMap<Integer, Object> idsToMeasurementElements = new HashMap<>();
        private static List<int[]> colors = new ArrayList<>();
        /**
         * Pattern for the history record date: four-digit year, month and day joined by dashes,
         * then hours on a 24-hour clock, minutes and seconds. Each conversion builds its own
         * SimpleDateFormat from it.
         */
        private static String HISTORY_RECORD_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
        /**
         * Alias names of channels flagged as measured, appended in the order the measured channel
         * methods meet them, one entry per appearance. matchAliasNameWithData sorts this list and
         * uses the positions as frame ids for old xmd files, so every alias added here shifts the
         * positions of those that sort after it.
         */
        private static List<String> measuredAlias = new ArrayList<>();
        /**
         * Type strings that matchAliasNameWithData moved out of measuredChannels for old xmd
         * files. Filled once per conversion and shared by every setFrameInfo call.
         */
        private static final HashMap<Integer, String> oldXmdChannelType = new HashMap<>();
    

        /**
         * Keys of generic channel selection values that setUISettings maps onto the resource
         * panel. The explicit settings fields, when present, take precedence over these entries.
         */
        private static final String SHOWS_ONLY_SELECTED_CHANNELS = "showsOnlySelectedChannels";
        private static final String FILTER_STRING = "filterString";
        

        static {
                colors.add(new int[] { 102, 51, 51 });
                colors.add(new int[] { 0, 153, 51 });
                colors.add(new int[] { 255, 51, 0 });
                colors.add(new int[] { 204, 153, 0 });
                colors.add(new int[] { 153, 0, 255 });

                colors.add(new int[] { 51, 204, 204 });
                colors.add(new int[] { 153, 51, 0 });
                colors.add(new int[] { 153, 153, 153 });
                colors.add(new int[] { 255, 204, 0 });
                colors.add(new int[] { 204, 0, 204 });

                colors.add(new int[] { 0, 102, 255 });
                colors.add(new int[] { 153, 204, 0 });
                colors.add(new int[] { 204, 102, 102 });

                colors.add(new int[] { 255, 51, 153 });
                colors.add(new int[] { 0, 0, 204 });
                colors.add(new int[] { 204, 204, 204 });

        }

        /**
         * Entry point of the conversion from ST03A to V2. measuredChannels maps frame ids to
         * channel alias names; for old xmd files it holds type strings instead, and setFrameInfo
         * rewrites it in place through matchAliasNameWithData, so the caller's map changes.
         * Sniffed variables without an ESRA data source and old IPS measurements are rejected with
         * a localized IOException before anything is written. Data source files are written as
         * each source is converted and config.cfg comes last, so a failure part way through can
         * leave data source files without a configuration.
         */
        public static void convert(MeasurementContainer mc, FileManager fileManager, 
                        XMLMeasurementConfiguration xmlConfig, HashMap<Integer, String> measuredChannels, boolean oldXmd)
                        throws IOException {
                // The static collections are emptied for this run. idBase is not reset, so ids
                // keep rising from the previous run.
                measuredAlias.clear();
                oldXmdChannelType.clear();
                idsToMeasurementElements.clear();
                // Root of the V2 model. Each step below fills one part of it, and
                // createMeasurementConfigurationFile marshals it only at the end.
                XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration = new XMLV2MeasurementConfiguration();
                // A missing name becomes My Configuration and a missing description becomes an
                // empty string. The V2 name later prefixes the last selected path in setMcdInfos.
                xmlV2MeasurementConfiguration
                                .setName(xmlConfig.getName() != null ? xmlConfig.getName() : "My Configuration");
                // The comment is encoded with the platform default charset and the bytes are
                // decoded as UTF-8, so the text comes back unchanged when the default charset is
                // UTF-8.
                xmlV2MeasurementConfiguration.setComment(new String(xmlConfig.getComment().getBytes(), "UTF-8")); //$NON-NLS-1$
                xmlV2MeasurementConfiguration
                                .setDescription(xmlConfig.getDescription() != null ? xmlConfig.getDescription() : "");

                // A single history record marks the result as converted. It holds the current
                // local time in the pattern above, the product version from the container, the
                // fixed license level "-" and the os.name system property.
                XMLV2History xmlHistory = new XMLV2History();
                XMLV2HistoryRecord xmlHistoryRecord = new XMLV2HistoryRecord();
                SimpleDateFormat format = new SimpleDateFormat(HISTORY_RECORD_DATE_AND_TIME_FORMAT);
                xmlHistoryRecord.setDate(format.format(new Date(System.currentTimeMillis())));
                xmlHistoryRecord.setProductInfo(mc.getProperties().getVersion());
                xmlHistoryRecord.setLicenseLevel("-");
                xmlHistoryRecord.setOsVersion(System.getProperty("os.name"));
                // When the old file carries no ST03A version info, the comment falls back to a
                // fixed text for older files instead of a version string.
                xmlHistoryRecord.setComment("Converted from ST03A " + (xmlConfig.getSt03AVersionInfo() != null
                                ? xmlConfig.getSt03AVersionInfo()
                                : "V2.5.19 or older"));
                xmlHistory.getHistoryRecord().add(xmlHistoryRecord);
                xmlV2MeasurementConfiguration.setHistory(xmlHistory);

                // The default channel group always exists and is the first group in the list. It
                // receives the main channel list once the data source step is done, it is linked
                // to the default connection, and its name is part of the paths built in
                // setFolderInfo and setMcdInfos.
                XMLV2ChannelGroups xmlChannelGroups = new XMLV2ChannelGroups();
                XMLV2ChannelGroup xmlChannelGroup = new XMLV2ChannelGroup();
                xmlChannelGroup.setId(getUniqueId(xmlChannelGroup));
                xmlChannelGroup.setName("DefaultChannelGroup");
                xmlChannelGroup.setDescription("");
                xmlChannelGroups.getChannelGroup().add(xmlChannelGroup);
                xmlV2MeasurementConfiguration.setChannelGroups(xmlChannelGroups);

                // Four channel lists filled by the data source converters: main channels for the
                // default group, DGH03 channels, SU06A channels and the channels of the global
                // expression data source. Each list is attached to its group only when that group
                // exists.
                XMLV2Channels xmlChannelsList = new XMLV2Channels();
                XMLV2Channels xmlDgh03VirtualChannelsList = new XMLV2Channels();
                XMLV2Channels xmlSu06aVirtualChannelsList = new XMLV2Channels();
                XMLV2Channels xmlGlobalExpVirtualChannelsList = new XMLV2Channels();

                // These groups stay null when their data source is absent. The later blocks treat
                // null as the signal to skip conversion, connection linking and file writing for
                // that source.
                XMLV2ChannelGroup xmlDgh03VirtualChannelGroup = null;
                XMLV2ChannelGroup xmlSu06aVirtualChannelGroup = null;
                XMLV2ChannelGroup xmlGlobalExpVirtualChannelGroup = null;

                // Passed only to ConvertSu06ADataSource.convert, so any pairs of expression
                // channel and SU06A output channel it holds come from there.
                // setGlobalExprMeasuredChannels later creates one measured channel per pair and
                // stores its id in the output channel, and su06a.cfg is written only after that
                // step.
                Map<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> exprSu06ChMap = new HashMap<>();
                
                // A configuration that lists sniffed boards without an ESRA data source is
                // rejected. An empty board list passes this check even when the ESRA data source
                // is missing.
                if (xmlConfig.getChannels().getDataSources().getSniffedVariables() != null && 
                            !(xmlConfig.getChannels().getDataSources().getSniffedVariables().getBoard().isEmpty()) &&
                                xmlConfig.getChannels().getDataSources().getEsraDataSource() == null) {
                        throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle")
                                .getString("ST03A_measurement_contains_sniffed_without_project"));
                }

                    // Any application group with IPS enabled marks an old IPS measurement. A null
                    // ipsEnabled value counts as not enabled, and the loop stops at the first
                    // enabled group because one is enough to reject the file.
                    boolean hasOldIPSMeasurement = false;
                    if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null) {
                            for (XMLApplicationGroup xmlAppGroup : xmlConfig.getChannels().getDataSources()
                                            .getEsraDataSource()
                                            .getProjectRoot().getApplicationGroup()) {
                                    if (xmlAppGroup.isIpsEnabled() != null && xmlAppGroup.isIpsEnabled()) {
                                            hasOldIPSMeasurement = true;
                                            break;
                                    }
                            }
                    }

                    if (hasOldIPSMeasurement) {
                            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle")
                                            .getString("Old_IPS_measurement"));
                    } else {
                            // Picks at most one main data source converter. An ESRA data source
                            // with no, empty or ESRA project type becomes a project data source,
                            // project type DCU_TCH becomes a DCU TCH data source, and otherwise a
                            // DCU V3 data source is used when present. With any other project type
                            // and no DCU V3 source, no main data source and no filter file are
                            // written.
                            if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null && 
                                            (xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType() == null
                                                 || xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType().isEmpty()
                                                 || xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType().equals("ESRA"))) {
                                    XMLV2ProjectDataSource xmlProjectDataSource = ConvertProjectDataSource.convert(xmlConfig,
                                                xmlChannelsList);

                                    // The file name embeds the data source id, so an id of 7 gives
                                    // projectDS_7.cfg. The same id names the DATASOURCE subfolder
                                    // that holds the filter files written next.
                                    String fileName = "projectDS_" + xmlProjectDataSource.getId() + ".cfg";
                                    writeFile(xmlProjectDataSource, fileManager, fileName, xmlProjectDataSource.getName());

                                    // Writes one .EFLT filter file per ESRA application group into
                                    // the DATASOURCE subfolder named after this data source id.
                                    createFilterFile(xmlProjectDataSource.getId(), fileManager, xmlConfig);
                            } else if(xmlConfig.getChannels().getDataSources().getEsraDataSource() != null && 
                                            (xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType() != null
                                                && xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType().equals("DCU_TCH"))) {
                                    XMLDcuDataSource xmlDcuDataSource = ConvertDcuTchDataSource.convert(xmlConfig,
                                            xmlChannelsList);

                                    // Both DCU TCH and DCU V3 files use the
                                    // DcuDataSourceXMLFileHandler.DCUDS prefix followed by the id
                                    // and .cfg.
                                    String fileName = DcuDataSourceXMLFileHandler.DCUDS + xmlDcuDataSource.getId() + ".cfg";
                                    writeFile(xmlDcuDataSource, fileManager, fileName, xmlDcuDataSource.getName());

                                    createFilterFile(xmlDcuDataSource.getId(), fileManager, xmlConfig);
                            } else if(xmlConfig.getChannels().getDataSources().getDCUV3DataSource() != null) {
                                    XMLDcuDataSource xmlDcuDataSource = ConvertDcuV3DataSource.convert(xmlConfig,
                                            xmlChannelsList);

                                    String fileName = DcuDataSourceXMLFileHandler.DCUDS + xmlDcuDataSource.getId() + ".cfg";
                                    writeFile(xmlDcuDataSource, fileManager, fileName, xmlDcuDataSource.getName());

                                    // DCU V3 filter files come from createDcuV3FilterFile, which
                                    // takes the file name from the converted data source's
                                    // software configuration instead of from the old application
                                    // groups.
                                    createDcuV3FilterFile(xmlDcuDataSource.getId(), fileManager, xmlDcuDataSource, xmlConfig);
                            }

                    }

                // Stays null unless DGH03 or SU06A data exists. The same condition creates the
                // global expression group right below, so the group and this data source are
                // either both null or both set.
                XMLV2ExpressionDataSource xmlGlobalExpressionDataSource = null;
                if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null
                                || xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null) {
                        // The global expressions group is added before the DGH03 and SU06A groups,
                        // so it comes ahead of them in the group list.
                        xmlGlobalExpVirtualChannelGroup = new XMLV2ChannelGroup();
                        xmlGlobalExpVirtualChannelGroup.setId(getUniqueId(xmlGlobalExpVirtualChannelGroup));
                        xmlGlobalExpVirtualChannelGroup.setName("GlobalExpressionsChannelGroup");
                        xmlGlobalExpVirtualChannelGroup.setDescription("");
                        xmlChannelGroups.getChannelGroup().add(xmlGlobalExpVirtualChannelGroup);
                }

                // DGH03 data gets its own group only when there is no DCU data source. With a DCU
                // TCH or DCU V3 source the group stays null, so the DGH03 data source is neither
                // converted nor written below, although the global expression group is still
                // created.
                if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null && !hasDCUDataSource(xmlConfig.getChannels().getDataSources())) {
                        xmlDgh03VirtualChannelGroup = new XMLV2ChannelGroup();
                        xmlDgh03VirtualChannelGroup.setId(getUniqueId(xmlDgh03VirtualChannelGroup));
                        xmlDgh03VirtualChannelGroup.setName("DGH03ChannelGroup");
                        xmlDgh03VirtualChannelGroup.setDescription("");
                        xmlChannelGroups.getChannelGroup().add(xmlDgh03VirtualChannelGroup);
                }

                if (xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null) {
                        xmlSu06aVirtualChannelGroup = new XMLV2ChannelGroup();
                        xmlSu06aVirtualChannelGroup.setId(getUniqueId(xmlSu06aVirtualChannelGroup));
                        xmlSu06aVirtualChannelGroup.setName("SU06AChannelGroup");
                        xmlSu06aVirtualChannelGroup.setDescription("");
                        xmlChannelGroups.getChannelGroup().add(xmlSu06aVirtualChannelGroup);
                }
                if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null
                                || xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null) {
                        xmlGlobalExpressionDataSource = ConvertExpressionDataSource.createGlobalExpr();
                }

                if (xmlDgh03VirtualChannelGroup != null
                                && xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null) {
                        // Fills the DGH03 channel list during conversion. The file name is fixed,
                        // and the root's toString value is passed as the name when the file is
                        // written.
                        XMLDgh03DataSource xmlDgh03DataSource = ConvertDgh03DataSource.convert(xmlConfig,
                                        xmlDgh03VirtualChannelsList);

                        String fileName = "dgh03.cfg";
                        writeFile(xmlDgh03DataSource, fileManager, fileName, xmlDgh03DataSource.getDgh03Root().toString());
                        xmlDgh03VirtualChannelGroup.setChannels(xmlDgh03VirtualChannelsList);
                }

                XMLV2Su06ADataSource xmSu06aDataSource = null;
                if (xmlSu06aVirtualChannelGroup != null
                                && xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null) {
                        // Receives the SU06A channel list, the global expression data source, its
                        // channel list and exprSu06ChMap. The returned data source is held until
                        // the measured channel groups exist and is written to su06a.cfg only then.
                        xmSu06aDataSource = ConvertSu06ADataSource.convert(xmlConfig, xmlSu06aVirtualChannelsList,
                                        xmlGlobalExpressionDataSource, xmlGlobalExpVirtualChannelsList, exprSu06ChMap);
                        xmlSu06aVirtualChannelGroup.setChannels(xmlSu06aVirtualChannelsList);
                }

                if (xmlGlobalExpressionDataSource != null && xmlGlobalExpVirtualChannelGroup != null) {

                        XMLV2DataSource xmlExpDataSource = null;

                        // Reuses an XMLV2DataSource entry that already refers to the global
                        // expression data source, if the SU06A conversion added one, so the list
                        // never holds two entries for the same data source id. Otherwise a new
                        // entry is appended.
                        for (XMLV2DataSource xDs : xmlGlobalExpVirtualChannelsList
                                        .getDataSource()) {
                                int dataSourceRefID = xDs.getDataSourceRefID();
                                if (dataSourceRefID == xmlGlobalExpressionDataSource.getId()) {
                                        xmlExpDataSource = xDs;
                                        break;
                                }
                        }

                        if (xmlExpDataSource == null) {
                                xmlExpDataSource = new XMLV2DataSource();
                                xmlExpDataSource.setDataSourceRefID(xmlGlobalExpressionDataSource.getId());
                                xmlGlobalExpVirtualChannelsList.getDataSource()
                                                .add(xmlExpDataSource);
                        }

                        // Converts the virtual expressions into that entry and the global
                        // expression data source. The data source is then written to
                        // expressionDS_<id>.cfg with the fixed name expression.
                        ConvertExpressionDataSource.convertVirtualExpressions(xmlConfig, xmlExpDataSource,
                                        xmlGlobalExpressionDataSource);

                        String fileName = "expressionDS_" + xmlGlobalExpressionDataSource.getId() + ".cfg";
                        writeFile(xmlGlobalExpressionDataSource, fileManager, fileName, "expression");
                        xmlGlobalExpVirtualChannelGroup.setChannels(xmlGlobalExpVirtualChannelsList);
                }

                // Regular expressions get their own expression data source and file. The converter
                // receives the main, DGH03 and SU06A channel lists, and its file uses the same
                // expressionDS_<id>.cfg pattern as the global one, so the two expression files
                // differ only by id.
                if (xmlConfig.getChannels().getExpressions() != null) {
                        XMLV2ExpressionDataSource xmlExpressionDataSource = ConvertExpressionDataSource.convert(
                                        xmlConfig, xmlChannelsList, xmlDgh03VirtualChannelsList,
                                        xmlSu06aVirtualChannelsList);

                        String fileName = "expressionDS_" + xmlExpressionDataSource.getId() + ".cfg";
                        writeFile(xmlExpressionDataSource, fileManager, fileName, "expression");
                }

                // Attached only now, because the project, DCU and expression converters above all
                // add to the main list.
                xmlChannelGroup.setChannels(xmlChannelsList);

                XMLV2Connections xmlConnections = new XMLV2Connections();
                XMLV2Connection xmlConnection = new XMLV2Connection();
                // The default connection gets a registered id, a No connection descriptor, and the
                // active and default flags.
                setDefaultConnection(xmlConnection);

                XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
                // Builds the measured channels of the default connection. This step records most
                // aliases in measuredAlias and creates the measured channel ids that windows,
                // notes and frames refer to later, so it must run before setGraphicalView and
                // setMeasuredData.
                XMLV2MeasuredChannels xmlMeasuredChannels = setMeasuredChannelGroup(xmlMeasuredChannelGroup, xmlConfig,
                                xmlConnection);

                // Links the default connection to the default channel group and adds it to the
                // connection list first.
                setConnectionChannelgGroups(xmlChannelGroup, xmlConnection, xmlConnections);

                // The three virtual connections are always built and always go into
                // connMeasChgMap, but each one joins xmlConnections only when its channel group
                // exists.
                XMLV2Connection xmlDgh03VirtualConnection = new XMLV2Connection();
                xmlDgh03VirtualConnection.setName("DGH03");
                XMLV2Connection xmlSu06aVirtualConnection = new XMLV2Connection();
                xmlSu06aVirtualConnection.setName("SU06A");
                XMLV2Connection xmlGlobalExpVirtualConnection = new XMLV2Connection();
                xmlGlobalExpVirtualConnection.setName("GlobalExpressions");

                // Gives each virtual connection an id, an empty connection channel group list, a
                // virtual descriptor and a placeholder measured channel group. The
                // set...MeasuredChannelGroup calls below replace that placeholder.
                setVirtualConnection(xmlDgh03VirtualConnection);
                setVirtualConnection(xmlSu06aVirtualConnection);
                setVirtualConnection(xmlGlobalExpVirtualConnection);

                // Measured channel lists that later feed chart data, frame info and statistics.
                // The default list is always included, and each virtual list is included only when
                // it has at least one measured channel.
                List<XMLV2MeasuredChannels> measChList = new ArrayList<>();
                measChList.add(xmlMeasuredChannels);

                XMLV2MeasuredChannelGroup xmlDgh03VirtualMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
                // Runs even without DGH03 data, because measured expressions that reference DGH03
                // or SU06A channels and the ErrDGH03 hidden channel can still land in this list.
                XMLV2MeasuredChannels xmlDgh03MeasuredChannels = setDgh03MeasuredChannelGroup(
                                xmlDgh03VirtualMeasuredChannelGroup, xmlConfig, xmlDgh03VirtualConnection);
                if (!xmlDgh03MeasuredChannels.getMeasuredChannel().isEmpty()) {
                        measChList.add(xmlDgh03MeasuredChannels);
                }
                
                if (xmlDgh03VirtualChannelGroup != null) {
                        setVirtualConnectionChannelgGroups(xmlDgh03VirtualChannelGroup, xmlDgh03VirtualConnection,
                                        xmlConnections);
                }
                
                XMLV2MeasuredChannelGroup xmlSu06aVirtualMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
                XMLV2MeasuredChannels xmlSu06aMeasuredChannels = setSu06aMeasuredChannelGroup(xmlSu06aVirtualMeasuredChannelGroup, xmlConfig, xmlSu06aVirtualConnection);
                if (!xmlSu06aMeasuredChannels.getMeasuredChannel().isEmpty()) {
                        measChList.add(xmlSu06aMeasuredChannels);
                }

                if (xmlSu06aVirtualChannelGroup != null) {
                        setVirtualConnectionChannelgGroups(xmlSu06aVirtualChannelGroup, xmlSu06aVirtualConnection, xmlConnections);
                }

                XMLV2MeasuredChannelGroup xmlGlobalVirtualMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
                // Must follow the SU06A conversion, because it reads exprSu06ChMap, which only
                // that conversion can fill.
                XMLV2MeasuredChannels xmlGlobalExprMeasuredChannels = setGlobalExprMeasuredChannelGroup(xmlGlobalVirtualMeasuredChannelGroup, xmlConfig, xmlGlobalExpVirtualConnection, exprSu06ChMap, xmlSu06aMeasuredChannels);
                if (!xmlGlobalExprMeasuredChannels.getMeasuredChannel().isEmpty()) {
                        measChList.add(xmlGlobalExprMeasuredChannels);
                }

                if (xmlGlobalExpVirtualChannelGroup != null) {
                        setVirtualConnectionChannelgGroups(xmlGlobalExpVirtualChannelGroup, xmlGlobalExpVirtualConnection, xmlConnections);
                }

                // su06a.cfg is written only after setGlobalExprMeasuredChannelGroup has stored
                // measured channel ids into the SU06A output channels held in exprSu06ChMap.
                if (xmSu06aDataSource != null) {
                        String fileName = "su06a.cfg";
                        writeFile(xmSu06aDataSource, fileManager, fileName, xmSu06aDataSource.getSu06ARoot().toString());
                }

                xmlV2MeasurementConfiguration.setConnections(xmlConnections);
                
                // Pairs each connection with its measured channel group for setGraphicalView.
                // Because it is a HashMap, connections are visited in hash order rather than the
                // order they are put here, and the fallback window in setGraphicalView uses
                // whichever entry comes first.
                Map<XMLV2Connection, XMLV2MeasuredChannelGroup>  connMeasChgMap =new  HashMap<>();
                connMeasChgMap.put(xmlConnection, xmlMeasuredChannelGroup);
                connMeasChgMap.put(xmlDgh03VirtualConnection, xmlDgh03VirtualMeasuredChannelGroup);
                connMeasChgMap.put(xmlSu06aVirtualConnection, xmlSu06aVirtualMeasuredChannelGroup);
                connMeasChgMap.put(xmlGlobalExpVirtualConnection, xmlGlobalVirtualMeasuredChannelGroup);

                // setGraphicalView must come first, because it creates the windows that
                // setChartDataContainer looks up by id, and setChartDataContainer does nothing
                // when no window survived pruning. All the following steps resolve aliases through
                // the registry filled above.
                setGraphicalView(xmlConfig, xmlV2MeasurementConfiguration, connMeasChgMap, measuredChannels);
                setMcdInfos(xmlV2MeasurementConfiguration, xmlChannelGroup, xmlConfig);
                setOptions(xmlV2MeasurementConfiguration);
                setUISettings(xmlConfig, xmlV2MeasurementConfiguration);
                setChartDataContainer(xmlConfig, measChList, xmlV2MeasurementConfiguration);
                setMeasuredData(measuredChannels, xmlConfig, measChList, xmlV2MeasurementConfiguration, oldXmd);
                setPritingUserProperties(xmlV2MeasurementConfiguration);

                // Written last, after all data source and filter files, and it replaces any
                // existing config.cfg in the configuration folder.
                createMeasurementConfigurationFile(fileManager, xmlV2MeasurementConfiguration);
        }

		/**
		 * Builds the resource panel settings in three passes, each overriding the one before:
		 * defaults of not-only-selected and an empty filter, then the generic selection values,
		 * then the explicit fields. A showsOnlySelectedChannels entry turns the flag on whatever
		 * its value, so an entry with value false and no explicit field still gives true.
		 * getChannelSelectionSettings must return a non-null object.
		 */
		private static void setUISettings(XMLMeasurementConfiguration xmlConfig,
				XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) {
			XMLV2UISettings xmlUISettings = new XMLV2UISettings();
			XMLV2MCP xmlMpc = new XMLV2MCP();
			xmlUISettings.setMCP(xmlMpc);
			XMLV2ResourcePanel xmlRp = new XMLV2ResourcePanel();
			xmlRp.setShowOnlySelected(false);
			xmlRp.setFilterText("");
			for(XMLChannelSelectionValue value: xmlConfig.getChannelSelectionSettings().getValues()) {
				if(value.getKey().equals(FILTER_STRING)) {
					xmlRp.setFilterText(value.getValue());
				}
				if(value.getKey().equals(SHOWS_ONLY_SELECTED_CHANNELS)) {
					xmlRp.setShowOnlySelected(true);
				}
				
			}
			if(xmlConfig.getChannelSelectionSettings().isShowsOnlySelectedChannels() != null) {
				xmlRp.setShowOnlySelected(xmlConfig.getChannelSelectionSettings().isShowsOnlySelectedChannels());
			}
			if(xmlConfig.getChannelSelectionSettings().getFilterString() != null) {
				xmlRp.setFilterText(xmlConfig.getChannelSelectionSettings().getFilterString());
			}
			xmlMpc.setResourcePanel(xmlRp);
			xmlV2MeasurementConfiguration.setUISettings(xmlUISettings);
		}

		/**
		 * Handles three cases. With no measured channels, no measured data is written. With
		 * measured data info, start and stop times come from it and channel statistics are added;
		 * without that info the times are -1 and no statistics are written. Frame infos are built
		 * once per measured channel list, and for old xmd files the first setFrameInfo call that
		 * finds oldXmdChannelType empty rewrites measuredChannels.
		 */
		private static void setMeasuredData(HashMap<Integer, String> measuredChannels,
				XMLMeasurementConfiguration xmlConfig, List<XMLV2MeasuredChannels> measChList,
				XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration, boolean oldXmd) throws IOException {
			if (!measuredChannels.isEmpty() && xmlConfig.getMeasuredDataInfo() != null) {
				XMLV2MeasuredData xmlMeasuredData = new XMLV2MeasuredData();
				// Start and stop come from the first and latest times of the old data info. The
				// last timestamp is not set here, while the branch without info sets it to -1.
				xmlMeasuredData.setStartTime(xmlConfig.getMeasuredDataInfo().getFirstTime());
				xmlMeasuredData.setStopTime(xmlConfig.getMeasuredDataInfo().getLatestTime());
				for(XMLV2MeasuredChannels xmlMeasuredChannels : measChList) {
					setFrameInfo(xmlConfig.getMeasuredDataInfo(), measuredChannels, xmlMeasuredData, xmlMeasuredChannels, oldXmd);
				}
				xmlV2MeasurementConfiguration.setMeasuredData(xmlMeasuredData);
				XMLV2ChannelStatistics xmlChannelStatistics = new XMLV2ChannelStatistics(); 
				for(XMLV2MeasuredChannels xmlMeasuredChannels : measChList) {
					setChannelStatistics(xmlChannelStatistics, xmlConfig, xmlMeasuredChannels);
				}
				xmlV2MeasurementConfiguration.setChannelStatistics(xmlChannelStatistics);
			} else if (!measuredChannels.isEmpty()) {
				XMLV2MeasuredData xmlMeasuredData = new XMLV2MeasuredData();
				xmlMeasuredData.setStartTime(-1L);
				xmlMeasuredData.setStopTime(-1L);
				xmlMeasuredData.setLastTimeStamp(-1L);
				for(XMLV2MeasuredChannels xmlMeasuredChannels : measChList) {
					setFrameInfo(xmlConfig.getMeasuredDataInfo(), measuredChannels, xmlMeasuredData, xmlMeasuredChannels, oldXmd);
				}
				xmlV2MeasurementConfiguration.setMeasuredData(xmlMeasuredData);
			}
		}

		/**
		 * Runs only when setGraphicalView kept at least one window. The measured channels of all
		 * connections are merged into one list, so a note's channel alias is found whichever
		 * connection measured it.
		 */
		private static void setChartDataContainer(XMLMeasurementConfiguration xmlConfig,
				List<XMLV2MeasuredChannels> measChList,
				XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) throws IOException {
			if(!xmlV2MeasurementConfiguration.getGraphicalView().getWindow().isEmpty()) {
				XMLV2ChartDataContainer xmlChartDataContainer = new XMLV2ChartDataContainer();
				XMLV2MeasuredChannels measchannels = new XMLV2MeasuredChannels();
				for(XMLV2MeasuredChannels measChs : measChList) {
					measchannels.getMeasuredChannel().addAll(measChs.getMeasuredChannel());
				}
				setChartDataContainer(xmlChartDataContainer, xmlConfig, measchannels, xmlV2MeasurementConfiguration);
				xmlV2MeasurementConfiguration.setChartDataContainer(xmlChartDataContainer);
			}
		}

		/**
		 * Builds windows for every connection that has measured channels. Windows from display
		 * settings are shared, so several connections can add plots to the same window. When no
		 * connection qualifies, one window is still built from the first map entry. When there is
		 * measured data, plots without displayed channels are removed, and then windows left
		 * without any plot.
		 */
		private static void setGraphicalView(XMLMeasurementConfiguration xmlConfig,
				XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration,  Map<XMLV2Connection, XMLV2MeasuredChannelGroup> connMeasChgMap, HashMap<Integer, String> measuredChannels) throws NotSupportedMeasurementConfigurationFile {
			XMLV2GraphicalView xmlGraphicalView = new XMLV2GraphicalView();
			xmlGraphicalView.setWindowMode("dock");
			xmlGraphicalView.setMeasuredChannelsVisible(Boolean.TRUE);
			for (Entry<XMLV2Connection, XMLV2MeasuredChannelGroup> entry : connMeasChgMap.entrySet()) {
				if(!entry.getValue().getMeasuredChannels().getMeasuredChannel().isEmpty()) {
					setWindow(xmlGraphicalView, xmlConfig, entry.getKey().getName(), entry.getValue());
				}
			}
			// Fallback for when no connection holds a measured channel: setWindow runs for just
			// the first entry, so the view does not start out empty.
			if(xmlGraphicalView.getWindow().isEmpty()) {
				for (Entry<XMLV2Connection, XMLV2MeasuredChannelGroup> entry : connMeasChgMap.entrySet()) {
						setWindow(xmlGraphicalView, xmlConfig, entry.getKey().getName(), entry.getValue());
						break;
				}
			}
			// Pruning happens only when the recording has data. Removals are collected first and
			// applied after each loop, because the standard list types do not allow removing
			// elements during a for-each over the same list.
			if(!measuredChannels.isEmpty()) {
				List<XMLV2Window> removedWindows = new ArrayList<>();
				for(XMLV2Window window: xmlGraphicalView.getWindow()) {
					List<XMLV2Plot> removedPlots = new ArrayList<>();
					for(XMLV2Plot plot: window.getPlot()) {
						if(plot.getDisplayedChannel().isEmpty()) {
							removedPlots.add(plot);
						}
					}
					for(XMLV2Plot plot: removedPlots) {
						window.getPlot().remove(plot);
					}
					if(window.getPlot().isEmpty()) {
						removedWindows.add(window);
					}
				}
				for(XMLV2Window window: removedWindows) {
					xmlGraphicalView.getWindow().remove(window);
				}
			}
			xmlV2MeasurementConfiguration.setGraphicalView(xmlGraphicalView);
		}

		/**
		 * Attaches the three printing attributes built by setPrintingAttribute.
		 */
		private static void setPritingUserProperties(
				XMLV2MeasurementConfiguration xmlV2MeasurementConfiguratio) {
			XMLV2PrintingUserProperties xmlPrintingUserProperties = new XMLV2PrintingUserProperties();
			setPrintingAttribute(xmlPrintingUserProperties);
			xmlV2MeasurementConfiguratio.setPrintingUserProperties(xmlPrintingUserProperties);
		}

		/**
		 * Fixed V2 options: auto display mode add_to_first, channel list on top, and save all
		 * files.
		 */
		private static void setOptions(XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) {
			XMLV2Options xmlOptions = new XMLV2Options();
			xmlOptions.setAutoDisplayMode("add_to_first");
			xmlOptions.setChannelListOnTop(Boolean.TRUE);
			xmlOptions.setSaveAllFiles(Boolean.TRUE);
			xmlV2MeasurementConfiguration.setOptions(xmlOptions);
		}

		/**
		 * Stores fixed panel values and a last selected path built from the V2 name,
		 * .Channel_groups. and the group name, for example My
		 * Configuration.Channel_groups.DefaultChannelGroup when the old file had no name.
		 * setFolderInfo builds its paths from the old name instead.
		 */
		private static void setMcdInfos(XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration,
				XMLV2ChannelGroup xmlChannelGroup, XMLMeasurementConfiguration xmlConfig) {
			XMLV2McdInfos xmlMcdInfos = new XMLV2McdInfos();
			XMLV2CspData xmlCspData = new XMLV2CspData();
			xmlCspData.setPosX(0);
			xmlCspData.setPosY(0);
			xmlCspData.setWidth(1090);
			// Fixed geometry, divider and tab values; none of them depend on the input.
			xmlCspData.setHeight(695);
			xmlCspData.setDividerLocation(319);
			xmlCspData.setLastSelectedPath(xmlV2MeasurementConfiguration.getName() + ".Channel_groups." + xmlChannelGroup.getName());
			xmlCspData.setSelectedTab(1);
			xmlCspData.setHorizontalScrollPos(0);
			xmlCspData.setVerticalScrollpos(0);
			xmlMcdInfos.setCspData(xmlCspData);
			XMLV2FolderInfo xmlFolderInfo = new XMLV2FolderInfo();
			setFolderInfo(xmlFolderInfo, xmlConfig);
			xmlMcdInfos.setFolderInfo(xmlFolderInfo);
			xmlV2MeasurementConfiguration.setMcdInfos(xmlMcdInfos);
		}

        /**
         * Links a virtual connection to its channel group through a single connection channel
         * group entry, which replaces the empty list setVirtualConnection gave it, and adds the
         * connection to the output list. A virtual connection that never passes through here is
         * left out of the written connections.
         */
        private static void setVirtualConnectionChannelgGroups(XMLV2ChannelGroup xmlVirtualChannelGroup,
                        XMLV2Connection xmlVirtualConnection, XMLV2Connections xmlConnections) {

                XMLV2ConnectionChannelGroups xmlVirtualConnectionChannelGroups = new XMLV2ConnectionChannelGroups();
                XMLV2ConnectionChannelGroup xmlVirtualConnectionChannelGroup = new XMLV2ConnectionChannelGroup();
                xmlVirtualConnectionChannelGroup.setChannelGroupRefID(xmlVirtualChannelGroup.getId());
                xmlVirtualConnectionChannelGroups.getConnectionChannelGroup().add(xmlVirtualConnectionChannelGroup);
                xmlVirtualConnection.setConnectionChannelGroups(xmlVirtualConnectionChannelGroups);
                xmlConnections.getConnection().add(xmlVirtualConnection);
        }

        /**
         * Sets up the default connection with a registered id, a fixed name, the active and
         * default flags, and a descriptor whose properties are copied one by one from a No
         * connection descriptor.
         */
        private static void setDefaultConnection(XMLV2Connection xmlConnection) {
                xmlConnection.setId(getUniqueId(xmlConnection));
                xmlConnection.setName("ST03A default connection");
                xmlConnection.setActive(true);
                xmlConnection.setDefault(true);

                XMLV2Descriptor descriptor = new XMLV2Descriptor();

                Connection conn = new Connection("No connection", new NoConnectionDescriptor());
                // Each descriptor property becomes one name and value pair, in the order the
                // property map iterates.
                for (Entry<String, String> entry : conn.getDescriptor().getProperties().entrySet()) {
                        XMLV2Property p = new XMLV2Property();
                        p.setName(entry.getKey());
                        p.setValue(entry.getValue());
                        descriptor.getProperty().add(p);
                }

                xmlConnection.setDescriptor(descriptor);

        }

        /**
         * Performs the same linking as setVirtualConnectionChannelgGroups, here for the default
         * connection and the default group.
         */
        private static void setConnectionChannelgGroups(XMLV2ChannelGroup xmlChannelGroup,
                        XMLV2Connection xmlConnection, XMLV2Connections xmlConnections) {
                XMLV2ConnectionChannelGroups xmlConnectionChannelGroups = new XMLV2ConnectionChannelGroups();
                XMLV2ConnectionChannelGroup xmlConnectionChannelGroup = new XMLV2ConnectionChannelGroup();
                xmlConnectionChannelGroup.setChannelGroupRefID(xmlChannelGroup.getId());
                xmlConnectionChannelGroups.getConnectionChannelGroup().add(xmlConnectionChannelGroup);
                xmlConnection.setConnectionChannelGroups(xmlConnectionChannelGroups);
                xmlConnections.getConnection().add(xmlConnection);
        }

        /**
         * Registers the group, fills its measured channels from the main sources and attaches it
         * to the connection. The list is returned so convert can put it into measChList.
         */
        private static XMLV2MeasuredChannels setMeasuredChannelGroup(XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup,
                        XMLMeasurementConfiguration xmlConfig, XMLV2Connection xmlConnection) {
                xmlMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlMeasuredChannelGroup));

                XMLV2MeasuredChannels xmlMeasuredChannels = new XMLV2MeasuredChannels();
                setMeasuredChannels(xmlMeasuredChannels, xmlConfig);
                xmlMeasuredChannelGroup.setMeasuredChannels(xmlMeasuredChannels);
                xmlConnection.setMeasuredChannelGroup(xmlMeasuredChannelGroup);
                return xmlMeasuredChannels;
        }

        /**
         * Same shape as setMeasuredChannelGroup, for the DGH03 connection. The list may be empty,
         * and convert then leaves it out of measChList, although the group stays attached to the
         * connection.
         */
        private static XMLV2MeasuredChannels setDgh03MeasuredChannelGroup(
                        XMLV2MeasuredChannelGroup xmlVirtualMeasuredChannelGroup, XMLMeasurementConfiguration xmlConfig,
                        XMLV2Connection xmlVirtualConnection) {

                xmlVirtualMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlVirtualMeasuredChannelGroup));

                XMLV2MeasuredChannels xmlVirtualMeasuredChannels = new XMLV2MeasuredChannels();
                setDgh03MeasuredChannels(xmlVirtualMeasuredChannels, xmlConfig);
                xmlVirtualMeasuredChannelGroup.setMeasuredChannels(xmlVirtualMeasuredChannels);
                xmlVirtualConnection.setMeasuredChannelGroup(xmlVirtualMeasuredChannelGroup);
                return xmlVirtualMeasuredChannels;
        }
        
        /**
         * SU06A counterpart of setDgh03MeasuredChannelGroup, filled by setSu06aMeasuredChannels.
         */
        private static XMLV2MeasuredChannels setSu06aMeasuredChannelGroup(
                XMLV2MeasuredChannelGroup xmlVirtualMeasuredChannelGroup, XMLMeasurementConfiguration xmlConfig,
                XMLV2Connection xmlVirtualConnection) {

                xmlVirtualMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlVirtualMeasuredChannelGroup));

                XMLV2MeasuredChannels xmlVirtualMeasuredChannels = new XMLV2MeasuredChannels();
                setSu06aMeasuredChannels(xmlVirtualMeasuredChannels, xmlConfig);
                xmlVirtualMeasuredChannelGroup.setMeasuredChannels(xmlVirtualMeasuredChannels);
                xmlVirtualConnection.setMeasuredChannelGroup(xmlVirtualMeasuredChannelGroup);
                return xmlVirtualMeasuredChannels;
        }

        /**
         * Global expression counterpart, filled from the pairs in exprSu06ChMap and from the
         * measured expressions that reference SU06A or DGH03 channels.
         */
        private static XMLV2MeasuredChannels setGlobalExprMeasuredChannelGroup(XMLV2MeasuredChannelGroup xmlVirtualMeasuredChannelGroup, XMLMeasurementConfiguration xmlConfig, XMLV2Connection xmlVirtualConnection, Map<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> exprSu06ChMap, XMLV2MeasuredChannels xmlSu06aMeasuredChannels) {
                xmlVirtualMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlVirtualMeasuredChannelGroup));

                XMLV2MeasuredChannels xmlVirtualMeasuredChannels = new XMLV2MeasuredChannels();
                setGlobalExprMeasuredChannels(xmlVirtualMeasuredChannels, xmlConfig, exprSu06ChMap);
                xmlVirtualMeasuredChannelGroup.setMeasuredChannels(xmlVirtualMeasuredChannels);
                xmlVirtualConnection.setMeasuredChannelGroup(xmlVirtualMeasuredChannelGroup);
                return xmlVirtualMeasuredChannels;
        }

        /**
         * Wraps the virtual descriptor in a Connection named after its description and copies the
         * descriptor's properties into an XMLV2Descriptor.
         */
        private static XMLV2Descriptor setVirtualDescriptor(VirtualConnectionDescriptor virtualDescriptor) {
                Connection conn = new Connection(virtualDescriptor.getDescription(), virtualDescriptor);
                XMLV2Descriptor vDescriptor = new XMLV2Descriptor();
                for (Entry<String, String> entry : conn.getDescriptor().getProperties().entrySet()) {
                        XMLV2Property p = new XMLV2Property();
                        p.setName(entry.getKey());
                        p.setValue(entry.getValue());
                        vDescriptor.getProperty().add(p);
                }
                return vDescriptor;
        }

        /**
         * Prepares a virtual connection with default values. The placeholder measured channel
         * group still takes an id from the registry, even though convert replaces it right
         * afterwards.
         */
        private static void setVirtualConnection(XMLV2Connection xmlVirtualConnection) {

                xmlVirtualConnection.setId(getUniqueId(xmlVirtualConnection));
                xmlVirtualConnection.setName(xmlVirtualConnection.getName());
                xmlVirtualConnection.setActive(true);
                xmlVirtualConnection.setDefault(false);

                XMLV2MeasuredChannelGroup xmlVirtMeasuredChannelGroup = new XMLV2MeasuredChannelGroup();
                xmlVirtMeasuredChannelGroup.setMeasuredChannelGroupID(getUniqueId(xmlVirtMeasuredChannelGroup));

                XMLV2MeasuredChannels xmlVirtualMeasuredChannels = new XMLV2MeasuredChannels();
                xmlVirtMeasuredChannelGroup.setMeasuredChannels(xmlVirtualMeasuredChannels);
                xmlVirtualConnection.setMeasuredChannelGroup(xmlVirtMeasuredChannelGroup);

                XMLV2ConnectionChannelGroups xmlConnectionChannelGroups = new XMLV2ConnectionChannelGroups();
                xmlVirtualConnection.setConnectionChannelGroups(xmlConnectionChannelGroups);

                VirtualConnectionDescriptor virtualDescriptor = new VirtualConnectionDescriptor();
                xmlVirtualConnection.setDescriptor(setVirtualDescriptor(virtualDescriptor));
        }

        /**
         * Marshals a JAXB object to formatted UTF-8 XML in memory and hands the bytes to the
         * stream overload. The JAXB context is built from the object's package name, so the class
         * must live in a package that JAXB can load as a context path. JAXB and I/O errors are
         * logged at SEVERE and not rethrown, so convert carries on without that file.
         */
        private static void writeFile(Object xmlDataSource, FileManager fileManager, String fileName, String dsName) {
                JAXBContext jaxbCtx;
                try {
                        jaxbCtx = JAXBContext.newInstance(xmlDataSource.getClass().getPackage().getName());
                        Marshaller marshaller = jaxbCtx.createMarshaller();
                        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

                        KBByteArrayOutputStream os = new KBByteArrayOutputStream();
                        marshaller.marshal(xmlDataSource, os);

                        writeFile(os, fileManager, fileName, dsName);

                } catch ( JAXBException | IOException ex) {
                        Logger.getLogger(ST03AConfigurationConverter.class.getName()).log(Level.SEVERE, null, ex);
                } 
        }

        /**
         * Passes the marshalled bytes to Encryption.encrypt together with Comment, the given name,
         * an empty string and V2, and writes the result to a new file in the CONFIG folder. An
         * empty buffer creates no file at all.
         */
        private static void writeFile(KBByteArrayOutputStream os, FileManager fileManager, String fileName,
                        String configName) throws IOException {
                if (!os.getBuffer().isEmpty()) {
                        FileOutputStream dsArray = new FileOutputStream(
                                        fileManager.createFile(FileManager.FOLDER_TYPE.CONFIG, fileName));
                        Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), dsArray, "Comment", configName, "", "V2");
                        os.close();
                }
        }

        /**
         * File.mkdir creates only the last directory level and does not create missing parents.
         * Its false return and any SecurityException are both ignored, so callers cannot tell
         * whether the directory exists afterwards.
         */
        public static void mkDir(File dir) {
                if (!dir.exists()) {
                        try {
                                dir.mkdir();
                        } catch (SecurityException se) {
                                // ignored
                        }
                }
        }

        /**
         * Fills the default connection's measured list. ESRA application group channels are used
         * when there is at least one group, and DCU V3 folder channels otherwise, so a
         * configuration never contributes both. Sniffed variables follow, then the expressions and
         * triggers that do not reference SU06A or DGH03 channels, then hidden system channels; the
         * remaining sources only record measured aliases.
         */
        private static void setMeasuredChannels(XMLV2MeasuredChannels xmlMeasuredChannels,
                        XMLMeasurementConfiguration xmlConfig) {
                if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null 
                                && !xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup().isEmpty()) {
                        for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup()) {
                                // Application groups without channels add nothing here, but
                                // createFilterFile still gives them an empty filter file.
                                if (!(xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel().isEmpty())) {
                                        for (XMLChannel xCh : xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel()) {
                                                setMeasuredChannel(xCh, xmlMeasuredChannels);
                                        }
                                }
                        }
                } else if(xmlConfig.getChannels().getDataSources().getDCUV3DataSource() != null 
                            && xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root().getDCUV3Folder() != null) {
                    for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root()
                                    .getDCUV3Folder().getDCUV3ChannelOrDCUV3BooleanChannel()) {
                            setMeasuredChannel(xCh, xmlMeasuredChannels);
                    }
                }

                // Walks board by board and network variable by network variable; only sniffed
                // variables flagged as measured are added.
                if(xmlConfig.getChannels().getDataSources().getSniffedVariables() != null) {
                        for (XMLBoard3 board : xmlConfig.getChannels().getDataSources().getSniffedVariables().getBoard()) {
                                for (XMLNetvar netvar : board.getNetvar()) {
                                        for (XMLChannel xCh : netvar.getSniffedVariable()) {
                                               setMeasuredChannel(xCh, xmlMeasuredChannels);
                                        }
                                }
                        }
                }
                
                // Alias names of the global SU06A and DGH03 channels. An expression whose text
                // names one of them goes to the DGH03 and global expression lists instead of this
                // one.
                List<String> globalChannels = ConvertExpressionDataSource.getGlobalChannelAliasNames(xmlConfig);
                if (!xmlConfig.getChannels().getExpressions().getExpressionChannel().isEmpty()) {
                        for (XMLExpressionChannel xmlExpressionCh : xmlConfig.getChannels().getExpressions()
                                        .getExpressionChannel()) {
                                if (!ConvertExpressionDataSource.hasSu06AOrDGH03ChInExpressionText(xmlExpressionCh.getExpression(), globalChannels)) {
                                        setMeasuredChannel(xmlExpressionCh, xmlMeasuredChannels);     
                                }
                        }
                }

                if (!xmlConfig.getChannels().getExpressions().getTriggerChannel().isEmpty()) {
                        for (XMLTriggerChannel xmlTriggerCh : xmlConfig.getChannels().getExpressions()
                                        .getTriggerChannel()) {
                                if (!ConvertExpressionDataSource.hasSu06AOrDGH03ChInExpressionText(xmlTriggerCh.getExpression(), globalChannels)) {
                                        setMeasuredChannel(xmlTriggerCh, xmlMeasuredChannels);
                                }
                        }
                }

                // Hidden system channels are added whether or not they are flagged as measured.
                // The registry is searched for the JAXBElement itself rather than its value, and
                // alias lookups later unwrap it with getValue.
                if (xmlConfig.getChannels().getHiddenChannels() != null) {
                    for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig
                            .getChannels().getHiddenChannels()
                            .getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
                        if (xmlHiddenChannel.getDeclaredType()
                                .isAssignableFrom(XMLSystemChannel.class) && xmlHiddenChannel.getValue() instanceof XMLSystemChannel) {
                            Integer channelRef = getKeyByValue(xmlHiddenChannel);
                            measuredAlias.add(xmlHiddenChannel.getValue().getAliasName());
                            if(channelRef != null) {
                                setMeasured(channelRef, xmlMeasuredChannels);
                            }
                        }
                    }
                }
                
                // Custom, standard time, SU05A, SB06, GTM and ST01A channels get no measured
                // channel in the V2 model. Only their alias is recorded, which still shifts the
                // positions that matchAliasNameWithData assigns.
                for(XMLCustomEsraVariableChannel customCh : xmlConfig.getChannels().getExpressions().getCustomEsraVariableChannel()) {
                        if (customCh.isIsMeasured()) {
                                measuredAlias.add(customCh.getAliasName());
                        }
                }
                
                if(xmlConfig.getChannels().getDataSources().getStandardDataSource() != null) {
                        XMLTimeChannel standardCh = xmlConfig.getChannels().getDataSources().getStandardDataSource().getStandardRoot().getTimeChannel();
                        if (standardCh != null && standardCh.isIsMeasured()) {
                                measuredAlias.add(standardCh.getAliasName());
                        }
                }

                if(xmlConfig.getChannels().getDataSources().getSu05ADataSource() != null) {
                        for(XMLChannel su05Ch : xmlConfig.getChannels().getDataSources().getSu05ADataSource().getSu05ARoot().getSu05AAnalogChannelOrSu05ADigitalChannel()) {
                        	        if (su05Ch.isIsMeasured()) {
                        		        measuredAlias.add(su05Ch.getAliasName());
                        	        }
                        }
                }
                
                if(xmlConfig.getChannels().getDataSources().getSb06DataSource() != null) {
                		for(XMLChannel sb06Ch : xmlConfig.getChannels().getDataSources().getSb06DataSource().getSb06Channel()) {
                			    if (sb06Ch.isIsMeasured()) {
                				    measuredAlias.add(sb06Ch.getAliasName());
                			    }
                		}
                }
                
                if(xmlConfig.getChannels().getGTM() != null) {
		                for(XMLChannel gtmCh : xmlConfig.getChannels().getGTM().getGTMChannel()) {
			                    if (gtmCh.isIsMeasured()) {
				                    measuredAlias.add(gtmCh.getAliasName());
			                    }
		                }
                }
                
                if(xmlConfig.getChannels().getST01A() != null) {
		                for(XMLChannel st01Ch : xmlConfig.getChannels().getST01A().getST01AChannel()) {
		                	    if (st01Ch.isIsMeasured()) {
			                          measuredAlias.add(st01Ch.getAliasName());
		                    }
		                }
                }
        }

        /**
         * Creates one measured channel with its own registered id that points to the registry id
         * of the source channel.
         */
        private static void setMeasured(Integer channelRef, XMLV2MeasuredChannels xmlMeasuredChannels) {
                XMLV2MeasuredChannel xmlMeasuredChannel = new XMLV2MeasuredChannel();
                xmlMeasuredChannel.setMeasuredChannelID(getUniqueId(xmlMeasuredChannel));
                xmlMeasuredChannel.setChannelRefID(channelRef);
                xmlMeasuredChannels.getMeasuredChannel().add(xmlMeasuredChannel);
        }

        /**
         * Adds the measured SU06A channels: each analog group's channels and accelerator sensor,
         * the digital channels, the analog outputs and the relay output, then the ErrSU06A hidden
         * channel whatever its measured flag. A missing SU06A root skips only the first part.
         */
        private static void setSu06aMeasuredChannels(XMLV2MeasuredChannels xmlMeasuredChannels,
                        XMLMeasurementConfiguration xmlConfig) {
                if (xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null
                                && xmlConfig.getChannels().getDataSources().getSu06ADataSource()
                                                .getSu06ARoot() != null) {
                                                        
                        for (XMLSu06AAnalogChannels suACh : xmlConfig.getChannels().getDataSources()
                                        .getSu06ADataSource().getSu06ARoot()
                                        .getSu06AAnalogChannels()) {
                                for (XMLChannel xCh : suACh.getSu06AAnalogChannel()) {
                                        setMeasuredChannel(xCh, xmlMeasuredChannels);
                                }

                                if (suACh.getSu06AAcceleratorSensor() != null) {
                                        setMeasuredChannel(suACh.getSu06AAcceleratorSensor(), xmlMeasuredChannels);
                                }
                        }

                        for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getSu06ADataSource()
                                        .getSu06ARoot().getSu06ADigitalChannels().getSu06ADigitalChannel()) {
                                setMeasuredChannel(xCh, xmlMeasuredChannels);
                        }

                        for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getSu06ADataSource()
                                        .getSu06ARoot().getSu06AAnalogOutputChannel()) {
                                setMeasuredChannel(xCh, xmlMeasuredChannels);
                        }

                        if (xmlConfig.getChannels().getDataSources().getSu06ADataSource()
                                        .getSu06ARoot().getSu06ARelayOutputChannel() != null) {
                                setMeasuredChannel(xmlConfig.getChannels().getDataSources()
                                                .getSu06ADataSource().getSu06ARoot().getSu06ARelayOutputChannel(),
                                                xmlMeasuredChannels);
                        }
                }

                if (xmlConfig.getChannels().getHiddenChannels() != null) {
                    for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig
                        .getChannels().getHiddenChannels()
                        .getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
                        // Only the hidden channel with alias ErrSU06A belongs to this list; the
                        // other hidden channels are handled by the default and DGH03 lists.
                        if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class)
                            && xmlHiddenChannel.getValue() instanceof XMLChannel && xmlHiddenChannel.getValue().getAliasName().equals("ErrSU06A")) {
                            Integer channelRef = getKeyByValue(xmlHiddenChannel);
                            measuredAlias.add(xmlHiddenChannel.getValue().getAliasName());
                            if(channelRef != null) {
                                setMeasured(channelRef, xmlMeasuredChannels);
                            }
                        }
                    }
                }
        }

        /**
         * Each exprSu06ChMap pair becomes a measured channel that refers to the expression's own
         * id, and the new measured channel id is written back into the paired output channel. The
         * pairs are visited in HashMap order, which decides which measured channel ids they get.
         * Measured expressions that reference global channels follow.
         */
        private static void setGlobalExprMeasuredChannels(XMLV2MeasuredChannels xmlMeasuredChannels, XMLMeasurementConfiguration xmlConfig, Map<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> exprSu06ChMap) {
                if (!exprSu06ChMap.isEmpty()) {
                        for(Entry<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> entry: exprSu06ChMap.entrySet()) {
                                XMLV2MeasuredChannel xmlMeasuredChannel = new XMLV2MeasuredChannel();
                                xmlMeasuredChannel.setMeasuredChannelID(getUniqueId(xmlMeasuredChannel));
                                xmlMeasuredChannel.setChannelRefID(entry.getKey().getId());
                                entry.getValue().setMeasuredChannelId(xmlMeasuredChannel.getMeasuredChannelID());
                                xmlMeasuredChannels.getMeasuredChannel().add(xmlMeasuredChannel);  
                        }
                }
                List<String> globalChannels = ConvertExpressionDataSource.getGlobalChannelAliasNames(xmlConfig);
                if (!xmlConfig.getChannels().getExpressions().getExpressionChannel().isEmpty()) {
                        for (XMLExpressionChannel xmlExpressionCh : xmlConfig.getChannels().getExpressions()
                                        .getExpressionChannel()) {
                                if (ConvertExpressionDataSource.hasSu06AOrDGH03ChInExpressionText(xmlExpressionCh.getExpression(), globalChannels)) {
                                        setMeasuredChannel(xmlExpressionCh, xmlMeasuredChannels);
                                }
                        }
                }
        }

        /**
         * Adds the measured DGH03 analog and digital channels, then every measured expression that
         * references SU06A or DGH03 channels, then the ErrDGH03 hidden channel whatever its flag.
         * The same expressions are also added by setGlobalExprMeasuredChannels, so each appears in
         * both lists under different measured channel ids.
         */
        private static void setDgh03MeasuredChannels(XMLV2MeasuredChannels xmlMeasuredChannels,
                        XMLMeasurementConfiguration xmlConfig) {

                if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null
                                && xmlConfig.getChannels().getDataSources().getDgh03DataSource()
                                                .getDgh03Root() != null) {

                        for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getDgh03DataSource()
                                        .getDgh03Root().getDgh03AnalogChannel()) {
                                setMeasuredChannel(xCh, xmlMeasuredChannels);
                        }

                        for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getDgh03DataSource()
                                        .getDgh03Root().getDgh03DigitalChannel()) {
                                setMeasuredChannel(xCh, xmlMeasuredChannels);
                        }
                }
                List<String> globalChannels = ConvertExpressionDataSource.getGlobalChannelAliasNames(xmlConfig);
                if (!xmlConfig.getChannels().getExpressions().getExpressionChannel().isEmpty()) {
                        for (XMLExpressionChannel xmlExpressionCh : xmlConfig.getChannels().getExpressions()
                                        .getExpressionChannel()) {
                                if (ConvertExpressionDataSource.hasSu06AOrDGH03ChInExpressionText(xmlExpressionCh.getExpression(), globalChannels)) {
                                        setMeasuredChannel(xmlExpressionCh, xmlMeasuredChannels);
                                }
                        }
                }
                if (xmlConfig.getChannels().getHiddenChannels() != null) {
                        for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig
                        .getChannels().getHiddenChannels()
                        .getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
                                if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class)
                                    && xmlHiddenChannel.getValue() instanceof XMLChannel && xmlHiddenChannel.getValue().getAliasName().equals("ErrDGH03")) {
                                    Integer channelRef = getKeyByValue(xmlHiddenChannel);
                                    measuredAlias.add(xmlHiddenChannel.getValue().getAliasName());
                                    if(channelRef != null) {
                                        setMeasured(channelRef, xmlMeasuredChannels);
                                    }
                                }
                        }
                }
        }
        
        /**
         * Only channels flagged as measured count. The alias is recorded even when the channel
         * object is not found in the registry, but then no measured channel is created and no
         * frame or window can refer to it.
         */
        private static void setMeasuredChannel(XMLChannel xCh, XMLV2MeasuredChannels xmlMeasuredChannels) {
                if(xCh.isIsMeasured()) {
                    Integer channelRef = getKeyByValue(xCh);
                    measuredAlias.add(xCh.getAliasName());
                    if(channelRef != null) {
                        setMeasured(channelRef, xmlMeasuredChannels);
                    }
                }
        }

        /**
         * Builds windows for one connection. With display settings, each stored window is reused
         * by its registered id, or created with an id registered to its properties; it then
         * receives this connection's plots and is added when it has plots and is not yet in the
         * view. Without display settings, or when no window came out of them, one auto window is
         * built from the measured channels, with counters starting at 0 and plot numbering at 1.
         */
        private static void setWindow(XMLV2GraphicalView xmlGraphicalView, XMLMeasurementConfiguration xmlConfig, String connName, XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup) throws NotSupportedMeasurementConfigurationFile {
                int i = 0;//for analog channels color
                int j = 0;//for logical channels color
                int analogChOrder = 0;
                int logicalChOrder = 0;
                int plot = 1;
                List<XMLV2DisplayedChannel> analogChannels = new ArrayList<>();
                List<XMLV2DisplayedChannel> logicalChannels = new ArrayList<>();
                if (xmlConfig.getDisplaySettings() != null) {
                        for (XMLDisplayWindowProperties xmlDisplayWindowProperties : xmlConfig
                                        .getDisplaySettings().getDisplayWindowProperties()) {
                                XMLV2Window xmlWindow = null;
                                // Non-null once an earlier connection registered these properties,
                                // so later connections find the same window by id and add their
                                // plots to it. The filter calls getKeyByValue again for every
                                // window in the view.
                                if (getKeyByValue(xmlDisplayWindowProperties) != null) {
                                        xmlWindow = xmlGraphicalView.getWindow().stream()
                                                        .filter(w -> w.getId() == getKeyByValue(
                                                                        xmlDisplayWindowProperties).intValue())
                                                        .findFirst().orElse(null);
                                }

                                if (xmlWindow == null) {
                                        xmlWindow = new XMLV2Window();
                                        xmlWindow.setId(getUniqueId(xmlDisplayWindowProperties));
                                        xmlWindow.setName(xmlDisplayWindowProperties.getName());
                                        xmlWindow.setConnectionName("");
                                        xmlWindow.setChannelListPosition("top");
                                        xmlWindow.setActivated(xmlDisplayWindowProperties.isVisibility());
                                }
                                setPlot(xmlWindow, xmlDisplayWindowProperties, connName, xmlMeasuredChannelGroup, xmlConfig);
                                // A window reused from an earlier connection is already in the
                                // view, so the contains check keeps it from being added twice.
                                if(!xmlWindow.getPlot().isEmpty() && !xmlGraphicalView.getWindow().contains(xmlWindow)) {
                                        xmlGraphicalView.getWindow().add(xmlWindow);
                                }

                        }
                        if (xmlGraphicalView.getWindow().isEmpty()) {
                                createDisplayProperties(xmlMeasuredChannelGroup, i, analogChOrder, analogChannels, j,
                                                logicalChOrder, logicalChannels, plot, xmlGraphicalView);
                        }
                } else {
                        createDisplayProperties(xmlMeasuredChannelGroup, i, analogChOrder, analogChannels, j,
                                        logicalChOrder, logicalChannels, plot, xmlGraphicalView);
                }
                
        }

        /**
         * Builds an auto window and sorts each measured channel by the class of its registered
         * source object: analog kinds get linear drawing and decimal text, logical kinds get hold
         * drawing and binary text. isAssignableFrom matches when the registered class is the
         * listed class or one of its supertypes. Channels whose class matches neither set are left
         * out.
         */
        private static void createDisplayProperties(XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup, int i,
                        int analogChOrder, List<XMLV2DisplayedChannel> analogChannels, int j, int logicalChOrder,
                        List<XMLV2DisplayedChannel> logicalChannels, int plot, XMLV2GraphicalView xmlGraphicalView) {
                XMLV2Window xmlWindow;
                xmlWindow = new XMLV2Window();
                xmlWindow.setId(getUniqueId(xmlWindow));
                // The name counts the windows already in the view, so with two windows present the
                // new one is Window 3.
                xmlWindow.setName("Window " + (xmlGraphicalView.getWindow().size() + 1));
                xmlWindow.setConnectionName("");
                xmlWindow.setChannelListPosition("top");
                xmlWindow.setActivated(false);

                for (XMLV2MeasuredChannel measChannel : xmlMeasuredChannelGroup.getMeasuredChannels().getMeasuredChannel()) {
                        if (idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom(XMLEsraVariableChannel.class)
                                || idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom(XMLDCUV3Channel.class) 
                                || idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom(XMLDgh03AnalogChannel.class) 
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom(XMLSu06AAnalogChannel.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom(XMLSu06AAcceleratorSensor.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass()
                                        .isAssignableFrom(XMLSu06AAnalogOutputChannel.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID())
                                                .getClass().isAssignableFrom(XMLSniffedVariable.class)) {
                                XMLV2DisplayedChannel xmlDisplayedChannel = new XMLV2DisplayedChannel();
                                // Colors follow the palette: the first analog channel gets #663333
                                // from 102, 51, 51, the second #009933, and the seventeenth starts
                                // over at #663333 because the index wraps after 15.
                                xmlDisplayedChannel.setColor(String.format("#%02x%02x%02x", colors.get(i)[0],
                                                colors.get(i)[1], colors.get(i)[2]));

                                xmlDisplayedChannel.setDisplayMode("tabular_and_curve");
                                xmlDisplayedChannel.setDrawingMode("linear");
                                xmlDisplayedChannel.setDrawingOption("none");
                                xmlDisplayedChannel.setFiltering("filter");

                                xmlDisplayedChannel.setId(getUniqueId(xmlDisplayedChannel));
                                xmlDisplayedChannel.setMeasuredChannelIDRef(measChannel.getMeasuredChannelID());
                                xmlDisplayedChannel.setMeasuredChannelGroupIDRef(
                                                xmlMeasuredChannelGroup.getMeasuredChannelGroupID());
                                xmlDisplayedChannel.setMinMaxMode("normal");
                                xmlDisplayedChannel.setOrder(analogChOrder);
                                xmlDisplayedChannel.setTextMode("decimal");
                                analogChannels.add(xmlDisplayedChannel);
                                i++;
                                analogChOrder++;
                                // Analog and logical channels keep separate color indexes and
                                // orders, so both kinds start at the first color and at order 0.
                                if (i > 15) {
                                        i = 0;
                                }

                        } else if (idsToMeasurementElements.get(measChannel.getChannelRefID())
                                        .getClass().isAssignableFrom(XMLBooleanEsraVariableChannel.class) ||
                                        idsToMeasurementElements.get(measChannel.getChannelRefID()).getClass().isAssignableFrom
                                        (XMLDCUV3BooleanChannel.class) ||
                                        idsToMeasurementElements.get(measChannel.getChannelRefID())
                                                .getClass()
                                                .isAssignableFrom(XMLDgh03DigitalChannel.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID())
                                                        .getClass().isAssignableFrom(XMLHiddenChannels.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID())
                                                        .getClass().isAssignableFrom(XMLSu06ADigitalChannel.class)
                                        || idsToMeasurementElements.get(measChannel.getChannelRefID())
                                                        .getClass().isAssignableFrom(XMLSu06ARelayOutputChannel.class)) {
                                XMLV2DisplayedChannel xmlDisplayedChannel = new XMLV2DisplayedChannel();
                                xmlDisplayedChannel.setColor(String.format("#%02x%02x%02x", colors.get(j)[0],
                                                colors.get(j)[1], colors.get(j)[2]));

                                xmlDisplayedChannel.setDisplayMode("tabular_and_curve");
                                xmlDisplayedChannel.setDrawingMode("hold");
                                xmlDisplayedChannel.setDrawingOption("none");
                                xmlDisplayedChannel.setFiltering("filter");

                                xmlDisplayedChannel.setId(getUniqueId(xmlDisplayedChannel));
                                xmlDisplayedChannel.setMeasuredChannelIDRef(measChannel.getMeasuredChannelID());
                                xmlDisplayedChannel.setMeasuredChannelGroupIDRef(
                                                xmlMeasuredChannelGroup.getMeasuredChannelGroupID());
                                xmlDisplayedChannel.setMinMaxMode("normal");
                                xmlDisplayedChannel.setOrder(logicalChOrder);
                                xmlDisplayedChannel.setTextMode("binary");
                                logicalChannels.add(xmlDisplayedChannel);
                                j++;
                                logicalChOrder++;
                                if (j > 15) {
                                        j = 0;
                                }
                        }

                }
                // The analog plot comes first and the logical plot second. With both kinds they
                // are Plot 1 and Plot 2; with only logical channels, the logical plot is Plot 1.
                if (!analogChannels.isEmpty()) {
                        XMLV2Plot xmlPlot = new XMLV2Plot();
                        xmlPlot.setId(getUniqueId(xmlPlot));
                        xmlPlot.setName("Plot " + plot);
                        xmlPlot.setConnectionName("");
                        xmlPlot.setVerticalAutoScroll(Boolean.TRUE);
                        for (XMLV2DisplayedChannel xmlDisplayedChannel : analogChannels) {
                                xmlPlot.getDisplayedChannel().add(xmlDisplayedChannel);
                        }

                        xmlPlot.setType("analog");
                        xmlWindow.getPlot().add(xmlPlot);
                        plot++;
                }
                if (!logicalChannels.isEmpty()) {
                        XMLV2Plot xmlPlot = new XMLV2Plot();
                        xmlPlot.setId(getUniqueId(xmlPlot));
                        xmlPlot.setName("Plot " + plot);
                        xmlPlot.setConnectionName("");
                        xmlPlot.setVerticalAutoScroll(Boolean.TRUE);
                        for (XMLV2DisplayedChannel xmlDisplayedChannel : logicalChannels) {
                                xmlPlot.getDisplayedChannel().add(xmlDisplayedChannel);
                        }

                        xmlPlot.setType("logical");
                        xmlWindow.getPlot().add(xmlPlot);
                }
                // A window always gets at least one plot, here an empty analog Plot 1.
                // setGraphicalView removes it again when there is measured data.
                if (analogChannels.isEmpty() && logicalChannels.isEmpty()) {
                        XMLV2Plot xmlPlot = new XMLV2Plot();
                        xmlPlot.setId(getUniqueId(xmlPlot));
                        xmlPlot.setName("Plot 1");
                        xmlPlot.setConnectionName("");
                        xmlPlot.setVerticalAutoScroll(Boolean.TRUE);
                        xmlPlot.setType("analog");
                        xmlWindow.getPlot().add(xmlPlot);
                }
                xmlGraphicalView.getWindow().add(xmlWindow);
        }

        /**
         * Creates or reuses one plot per stored plot properties entry and fills its displayed
         * channels for this connection. A plot is reused when an earlier connection registered its
         * properties, so a plot collects channels from all connections. Its name is Plot followed
         * by its position in the stored list, and its type is the stored type in lower case, so
         * ANALOG becomes analog.
         */
        private static void setPlot(XMLV2Window xmlWindow, XMLDisplayWindowProperties xmlDisplayWindowProperties,
                        String connName, XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup, XMLMeasurementConfiguration xmlConfig) {
                int i = 1;
                for (XMLPlotProperties xmlPlotProperties : xmlDisplayWindowProperties.getPlotProperties()) {
                        XMLV2Plot xmlPlot = null;
                        if (getKeyByValue(xmlPlotProperties) != null) {
                                xmlPlot = xmlWindow.getPlot().stream()
                                                .filter(w -> w.getId() == getKeyByValue(xmlPlotProperties).intValue()).findFirst()
                                                .orElse(null);
                        }

                        if (xmlPlot == null) {
                                xmlPlot = new XMLV2Plot();
                                xmlPlot.setId(getUniqueId(xmlPlotProperties));
                                xmlPlot.setName("Plot " + i);
                                xmlPlot.setConnectionName("");
                                xmlPlot.setType(xmlPlotProperties.getType().toLowerCase());
                                xmlPlot.setVerticalAutoScroll(xmlDisplayWindowProperties.isVerticalAutoScale());
                        }
                        setDisplayedChannel(xmlPlot, xmlPlotProperties, xmlMeasuredChannelGroup, xmlConfig);
                        // Plots are added even when no channel matched; empty ones are removed in
                        // setGraphicalView, but only when there is measured data.
                        if(!xmlWindow.getPlot().contains(xmlPlot)) {
                                xmlWindow.getPlot().add(xmlPlot);
                        }
                        i++;
                }
        }

        /**
         * For each displayed entry, builds a displayed channel with the stored RGB color and
         * drawing settings, then searches this group's measured channels for one whose source
         * alias equals the entry's alias. Only matched channels are added, and order counts only
         * those: with stored A, B, C where C is not in this group, B gets order 0 and A order 1.
         * An unmatched entry still takes a registry id.
         */
        private static void setDisplayedChannel(XMLV2Plot xmlPlot, XMLPlotProperties xmlPlotProperties,
                        XMLV2MeasuredChannelGroup xmlMeasuredChannelGroup,
                        XMLMeasurementConfiguration xmlConfig) {
                int i = 0;
                boolean supported = false;
                List<XMLDisplayableChannel> xmlDisplayableChannelList = new ArrayList<>(xmlPlotProperties.getDisplayableChannel());
                // This reverses a copy, so the list held by xmlPlotProperties keeps its order. The
                // channel that was last in the list gets order 0 in this call.
                Collections.reverse(xmlDisplayableChannelList);
                for (XMLDisplayableChannel xmlDisplayableChannel : xmlDisplayableChannelList) {
                        if(xmlDisplayableChannel.isIsDisplayed()) {
                            XMLV2DisplayedChannel xmlDisplayedChannel = new XMLV2DisplayedChannel();
                            xmlDisplayedChannel.setColor(String.format("#%02x%02x%02x",
                                    xmlDisplayableChannel.getColorR(), xmlDisplayableChannel.getColorG(),
                                    xmlDisplayableChannel.getColorB()));
                            xmlDisplayedChannel.setDisplayMode("tabular_and_curve");
                            setDrawingProperties(xmlPlotProperties, xmlDisplayedChannel);

                            xmlDisplayedChannel.setFiltering("filter");
                            xmlDisplayedChannel.setId(getUniqueId(xmlDisplayedChannel));
                            for (XMLV2MeasuredChannel measChannel : xmlMeasuredChannelGroup.getMeasuredChannels()
                                            .getMeasuredChannel()) {
                                    // A registry value is either a plain channel or a
                                    // JAXBElement-wrapped hidden channel. The wrong cast, or a
                                    // missing entry, throws and the exception is swallowed, so
                                    // each shape is tried in turn.
                                    try {
                                            XMLChannel xCh = (XMLChannel) idsToMeasurementElements.get(measChannel.getChannelRefID());
                                            if (xCh.getAliasName().equals(xmlDisplayableChannel.getChannelAlias())) {
                                                    xmlDisplayedChannel.setMeasuredChannelIDRef(measChannel.getMeasuredChannelID());
                                                    supported = true;
                                                    break;
                                            }
                                    } catch(Exception e) {}
                                    try {
                                            JAXBElement<? extends XMLChannel> errorChannel = (JAXBElement<? extends XMLChannel>) idsToMeasurementElements.get(measChannel.getChannelRefID());
                                            if (errorChannel.getValue().getAliasName().equals(xmlDisplayableChannel.getChannelAlias())) {
                                                    xmlDisplayedChannel.setMeasuredChannelIDRef(measChannel.getMeasuredChannelID());
                                                    supported = true;
                                                    break;
                                            }
                                    } catch(Exception e) {}
                            }

                            xmlDisplayedChannel.setMeasuredChannelGroupIDRef(xmlMeasuredChannelGroup.getMeasuredChannelGroupID());
                            xmlDisplayedChannel.setOrder(i);
                            xmlDisplayedChannel.setTextMode(xmlDisplayableChannel.getFormat().toLowerCase());
                            if (supported) {
                                    i++;
                                    xmlPlot.getDisplayedChannel().add(xmlDisplayedChannel);

                            }
                            // Reset for the next entry so that one match does not carry over to
                            // it.
                            supported = false;
                        }
                }
        }

        /**
         * Maps the stored offline drawing mode onto a drawing mode and option. Without a stored
         * mode, the plot type decides. A mode string that matches no case leaves both values unset
         * on the displayed channel.
         */
        private static void setDrawingProperties(XMLPlotProperties xmlPlotProperties,
                        XMLV2DisplayedChannel xmlDisplayedChannel) {
                if (xmlPlotProperties.getOfflineDrawingMode() == null) {
                        defaultDrawingMode(xmlPlotProperties, xmlDisplayedChannel);
                } else {
                        switch (xmlPlotProperties.getOfflineDrawingMode()) {

                                // SAMPLE_ONLY keeps the type's usual mode, hold for LOGICAL and
                                // linear otherwise, but adds option X. The other cases fix the
                                // mode and set option X only for the WITH_SAMPLES variants.
                                case "SAMPLE_ONLY":
                                        if (xmlPlotProperties.getType().equals("LOGICAL")) {
                                                xmlDisplayedChannel.setDrawingMode(
                                                                DisplayedChannel.DrawingMode.HOLD.getAttribute());
                                        } else {
                                                xmlDisplayedChannel.setDrawingMode(
                                                                DisplayedChannel.DrawingMode.LINEAR.getAttribute());
                                        }
                                        xmlDisplayedChannel.setDrawingOption(
                                                        DisplayedChannel.DrawingOption.X.getAttribute());
                                        break;
                                case "SAMPLE_AND_HOLD_INTERPOLATION":
                                        xmlDisplayedChannel.setDrawingMode(
                                                        DisplayedChannel.DrawingMode.HOLD.getAttribute());
                                        xmlDisplayedChannel.setDrawingOption(
                                                        DisplayedChannel.DrawingOption.NONE.getAttribute());
                                        break;
                                case "SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLES":
                                        xmlDisplayedChannel.setDrawingMode(
                                                        DisplayedChannel.DrawingMode.HOLD.getAttribute());
                                        xmlDisplayedChannel.setDrawingOption(
                                                        DisplayedChannel.DrawingOption.X.getAttribute());
                                        break;
                                case "LINEAR_INTERPOLATION":
                                        xmlDisplayedChannel.setDrawingMode(
                                                        DisplayedChannel.DrawingMode.LINEAR.getAttribute());
                                        xmlDisplayedChannel.setDrawingOption(
                                                        DisplayedChannel.DrawingOption.NONE.getAttribute());
                                        break;
                                case "LINEAR_INTERPOLATION_WITH_SAMPLES":
                                        xmlDisplayedChannel.setDrawingMode(
                                                        DisplayedChannel.DrawingMode.LINEAR.getAttribute());
                                        xmlDisplayedChannel.setDrawingOption(
                                                        DisplayedChannel.DrawingOption.X.getAttribute());
                                        break;
                                default:
                                        break;
                        }
                }

        }

        /**
         * Used when no offline mode is stored: hold for LOGICAL plots, linear for every other
         * type, and always option NONE.
         */
        private static void defaultDrawingMode(XMLPlotProperties xmlPlotProperties,
                        XMLV2DisplayedChannel xmlDisplayedChannel) {
                if (xmlPlotProperties.getType().equals("LOGICAL")) {
                        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.HOLD.getAttribute());
                } else {
                        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.LINEAR.getAttribute());
                }
                xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.NONE.getAttribute());
        }

        /**
         * Builds chart data for every stored window that still exists in the graphical view, found
         * through the registered id of its properties. Each window's properties must already be in
         * the registry, which setWindow ensures. Chart group and plot data take the same ids as
         * their window and plot, plots pruned earlier are skipped, and chart plot names count only
         * the plots that were kept.
         */
        private static void setChartDataContainer(XMLV2ChartDataContainer xmlChartDataContainer,
                        XMLMeasurementConfiguration xmlConfig, XMLV2MeasuredChannels xmlMeasuredChannels,
                        XMLV2MeasurementConfiguration xmlV2MeasurementConfiguration) throws IOException {
                if (xmlConfig.getDisplaySettings() != null) {
                        for (XMLDisplayWindowProperties xmlDisplayWindowProperties : xmlConfig.getDisplaySettings()
                                        .getDisplayWindowProperties()) {

                                // The id is unboxed from the registry; setWindow took the window
                                // id from these same properties, so the lookup finds the window
                                // built from them.
                                int id = getKeyByValue(xmlDisplayWindowProperties);
                                XMLV2Window xmlWindow = xmlV2MeasurementConfiguration.getGraphicalView().getWindow()
                                                .stream().filter(w -> w.getId() == id).findFirst().orElse(null);

                                if (xmlWindow != null) {
                                        XMLV2ChartGroupData xmlChartGroupData = new XMLV2ChartGroupData();
                                        xmlChartGroupData.setId(getKeyByValue(xmlDisplayWindowProperties));
                                        xmlChartGroupData.setName(xmlDisplayWindowProperties.getName());
                                        xmlChartGroupData.setWidth(xmlDisplayWindowProperties.getWindowWidth());
                                        xmlChartGroupData.setHeight(xmlDisplayWindowProperties.getWindowHeight());
                                        xmlChartGroupData.setX(xmlDisplayWindowProperties.getWindowPositionX());
                                        xmlChartGroupData.setY(xmlDisplayWindowProperties.getWindowPositionY());
                                        xmlChartGroupData.setFullScreen(false);
                                        xmlChartGroupData.setCursorPosition(xmlDisplayWindowProperties.getTimeCursorPosition());
                                        xmlChartGroupData.setHideNotes(false);

                                        // The horizontal range and the displayed horizontal range
                                        // both start as the stored from and to times.
                                        XMLV2HorizontalRange xmlHorizontalRange = new XMLV2HorizontalRange();
                                        xmlHorizontalRange.setFromTime(xmlDisplayWindowProperties.getFromTime());
                                        xmlHorizontalRange.setToTime(xmlDisplayWindowProperties.getToTime());
                                        xmlChartGroupData.setHorizontalRange(xmlHorizontalRange);

                                        XMLV2DisplayedHorizontalRange xmlDisplayedHorizontalRange = new XMLV2DisplayedHorizontalRange();
                                        xmlDisplayedHorizontalRange.setFromTime(xmlDisplayWindowProperties.getFromTime());
                                        xmlDisplayedHorizontalRange.setToTime(xmlDisplayWindowProperties.getToTime());
                                        xmlChartGroupData.setDisplayedHorizontalRange(xmlDisplayedHorizontalRange);

                                        XMLV2ChartPlotsData xmlChartPlotsData = new XMLV2ChartPlotsData();
                                        int i = 1;
                                        for (XMLPlotProperties xmlPlotProperties : xmlDisplayWindowProperties
                                                        .getPlotProperties()) {
                                                int plotId = getKeyByValue(xmlPlotProperties);
                                                XMLV2Plot xmlPlot = xmlWindow.getPlot().stream()
                                                                .filter(w -> w.getId() == plotId).findFirst()
                                                                .orElse(null);

                                                if (xmlPlot != null) {
                                                        XMLV2ChartPlotData xmlChartPlotData = new XMLV2ChartPlotData();
                                                        xmlChartPlotData.setId(getKeyByValue(xmlPlotProperties));
                                                        xmlChartPlotData.setName("Plot " + i);
                                                        xmlChartPlotData.setWidth(xmlPlotProperties.getPlotWidth());
                                                        xmlChartPlotData.setHeight(xmlPlotProperties.getPlotHeight());
                                                        xmlChartPlotData.setDividerLocation(
                                                                        xmlPlotProperties.getDividerLocation());
                                                        XMLV2DoubleRange xmlVerticalRange = new XMLV2DoubleRange();
                                                        double verticalRangeLowerValue = xmlPlotProperties
                                                                        .getVerticalRangeLowerValue();
                                                        double verticalRangeUpperValue = xmlPlotProperties
                                                                        .getVerticalRangeUpperValue();

                                                        // Any plot type other than ANALOG gets
                                                        // ScaleHandler's default logical range for the
                                                        // number of displayed channels in the plot, which
                                                        // replaces the stored values in the vertical and
                                                        // displayed ranges. The scale's whole range still
                                                        // keeps the stored values.
                                                        if (!xmlPlotProperties.getType().equals("ANALOG")) {
                                                                DoubleRange dr = ScaleHandler
                                                                                .getDefaultLogicalRange(xmlPlot.getDisplayedChannel().size());
                                                                verticalRangeLowerValue = dr.getLowerValue();
                                                                verticalRangeUpperValue = dr.getUpperValue();
                                                        }

                                                        xmlVerticalRange.setLowerValue(verticalRangeLowerValue);
                                                        xmlVerticalRange.setUpperValue(verticalRangeUpperValue);

                                                        XMLV2DoubleRange dRange = new XMLV2DoubleRange();
                                                        dRange.setLowerValue(verticalRangeLowerValue);
                                                        dRange.setUpperValue(verticalRangeUpperValue);

                                                        xmlChartPlotData.setDisplayedVerticalRange(dRange);

                                                        xmlChartPlotData.setVerticalRange(xmlVerticalRange);
                                                        XMLV2VerticalScale vs = new XMLV2VerticalScale();
                                                        // Each plot gets a single scale, at index 0 and on
                                                        // the left.
                                                        vs.setIndex(0);
                                                        vs.setPosition("LEFT");

                                                        XMLV2DoubleRange dr = new XMLV2DoubleRange();
                                                        dr.setLowerValue(verticalRangeLowerValue);
                                                        dr.setUpperValue(verticalRangeUpperValue);
                                                        vs.setDisplayedRange(dr);
                                                        XMLV2DoubleRange wr = new XMLV2DoubleRange();
                                                        wr.setLowerValue(xmlPlotProperties.getVerticalRangeLowerValue());
                                                        wr.setUpperValue(xmlPlotProperties.getVerticalRangeUpperValue());
                                                        vs.setWholeRange(wr);
                                                        xmlChartPlotData.getVerticalScale().add(vs);
                                                        setTextualNotes(xmlChartPlotData, xmlPlotProperties,
                                                                        xmlMeasuredChannels);
                                                        xmlChartPlotsData.getChartPlotData().add(xmlChartPlotData);
                                                        i++;
                                                }
                                        }
                                        xmlChartGroupData.setChartPlotsData(xmlChartPlotsData);

                                        xmlChartDataContainer.getChartGroupData()
                                                        .add(xmlChartGroupData);
                                }
                        }
                }
        }

        /**
         * Copies the notes of each displayable channel whose alias resolves to a measured channel
         * in the merged list. Each note uses its source timestamp and value for both the pre and
         * post points, with dxLab 50 and dyLab -30. Notes of channels without a measured channel
         * are dropped, and an empty notes element is still attached to the plot.
         */
        private static void setTextualNotes(XMLV2ChartPlotData xmlCpd, XMLPlotProperties xmlPlotProperties,
                        XMLV2MeasuredChannels xmlMeasuredChannels) throws IOException {
                XMLV2TextualNotes xmlTextualNotes = new XMLV2TextualNotes();
                for (XMLDisplayableChannel xmlDisplayableChannel : xmlPlotProperties.getDisplayableChannel()) {
                        if(xmlDisplayableChannel.getNotes() != null) {
                                Integer mChId = getMeasuredChannelID(xmlDisplayableChannel.getChannelAlias(),
                                                xmlMeasuredChannels);

                                if (mChId != null) {
                                        for (XMLNote xmlNote : xmlDisplayableChannel.getNotes().getNote()) {
                                                XMLV2TextualNote xmlTextualNote = new XMLV2TextualNote();
                                                xmlTextualNote.setChannelId(mChId);
                                                xmlTextualNote.setText(xmlNote.getText());
                                                xmlTextualNote.setDescription(xmlNote.getDescription());
                                                xmlTextualNote.setTs(xmlNote.getSourceLocationTimeStamp());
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
         * Returns the type of the first non-null argument whose type, in upper case, is BOOLEAN,
         * LONG or DOUBLE, keeping its original spelling; for the arguments null, double and LONG
         * the result is double. Other types are skipped, and the result is null when none
         * qualifies. setFrameInfo compares the result with BOOLEAN exactly, so the spelling
         * matters there.
         */
        private static String getType(XMLData... xmlData) {
                String type = null;
                for (XMLData actXMLData : xmlData) {
                        if (actXMLData != null) {
                        		switch (actXMLData.getType().toUpperCase()) {
                        		case "BOOLEAN":
                        		case "LONG":
                                case "DOUBLE":
                                        type = actXMLData.getType();
                                        break;
                        		}
                        }
                        if(type != null) {
                                break;
                        }
                }
                return type;
        }

        /**
         * Builds one frame layout for each measuredChannels entry whose alias resolves to a
         * measured channel in this list. The frame takes its id from the map key and holds a
         * signed big-endian 64-bit LONG time and one signed big-endian 64-bit channel value.
         */
        private static void setFrameInfo(XMLMeasuredDataInfo xmlMeasuredDataInfo, HashMap<Integer, String> measuredChannels,
                        XMLV2MeasuredData xmlMeasuredData, XMLV2MeasuredChannels xmlMeasuredChannels, boolean oldXmd) {
                HashMap<Integer, String> channelType = oldXmdChannelType;
                // Rewrites the caller's measuredChannels before the loop reads it, putting aliases
                // where the type strings were.
                if(oldXmd && channelType.isEmpty()) {
                        matchAliasNameWithData(measuredChannels, channelType);
                }
                
                for (Entry<Integer, String> entry : measuredChannels.entrySet()) {

                        // Resolved per list, so an alias measured on another connection gives null
                        // here and is handled by that list's own call.
                        Integer measuredChId = getMeasuredChannelID(entry.getValue(), xmlMeasuredChannels);

                        if (measuredChId != null) {
                                XMLV2FrameInfo xmlFrameInfo = new XMLV2FrameInfo();
                                xmlFrameInfo.setId(entry.getKey());
                                // The 16-byte length matches the two 64-bit fields: the time at
                                // bits 0 to 63 and the value at bits 64 to 127.
                                xmlFrameInfo.setLengthInBytes(16);

                                XMLV2Time xmlTime = new XMLV2Time();
                                xmlTime.setStartBit(0);
                                xmlTime.setLength(64);
                                xmlTime.setRawValueType("LONG");
                                xmlTime.setSigned(true);
                                xmlTime.setLittleEndian(false);
                                xmlFrameInfo.setTime(xmlTime);

                                XMLV2FrameChannel xmlFrameChannel = new XMLV2FrameChannel();
                                xmlFrameChannel.setChannelIDRef(measuredChId);
                                xmlFrameChannel.setStartBit(64);
                                xmlFrameChannel.setLength(64);

                                String rawType =  null;
                                // With channel info, the raw type comes from the last measured
                                // value, the min or the max, in that order. Computed channels keep
                                // any type found and default to LONG; other channels keep only
                                // BOOLEAN and otherwise get LONG, so a DOUBLE from a plain channel
                                // is stored as LONG. Only the first info entry with this alias
                                // counts.
                                if(xmlMeasuredDataInfo != null)  {
                                        for (XMLChannelInfoType xmlChannelInfoType : xmlMeasuredDataInfo.getChannelInfo()) {
                                                if (xmlChannelInfoType.getChannelAliasName() != null && xmlChannelInfoType.getChannelAliasName().equals(entry.getValue())) {
                                                        rawType = getType(
                                                                xmlChannelInfoType.getLastMeasuredData(),
                                                                xmlChannelInfoType.getMin(),
                                                                xmlChannelInfoType.getMax());

                                                        if (isExpression(xmlChannelInfoType.getChannelAliasName(), xmlMeasuredChannels)) {
                                                                if (rawType == null) {
                                                                        rawType = "LONG"; 
                                                                }
                                                        } else if (rawType == null || !rawType.equals("BOOLEAN")) {
                                                                rawType = "LONG";
                                                        }
                                                        xmlFrameChannel.setRawValueType(rawType);
                                                        break;
                                                }
                                        } 
                            } else if (channelType.containsKey(entry.getKey())) {
                                    String channelString = channelType.get(entry.getKey());
                                    rawType = channelString.startsWith("Boolean") ? "BOOLEAN"
                                            : channelString.startsWith("Double") ? "DOUBLE" : "LONG";
                                    xmlFrameChannel.setRawValueType(rawType);
                            }

                                // Fallback for when no info entry matched the alias and no old
                                // type was known.
                                if(rawType == null ) {
                                        xmlFrameChannel.setRawValueType("LONG");
                                }

                                xmlFrameChannel.setSigned(true);
                                xmlFrameChannel.setLittleEndian(false);
                                xmlFrameInfo.getFrameChannel().add(xmlFrameChannel);
                                xmlMeasuredData.getFrameInfo().add(xmlFrameInfo);

                        }

                }
        }

        /**
         * Adds one statistic for each channel info entry whose alias resolves to a measured
         * channel in this list. The statistic id is the measured channel id and the last timestamp
         * comes from the last measured value. It is called only from the branch of setMeasuredData
         * where measured data info exists.
         */
        private static void setChannelStatistics(XMLV2ChannelStatistics xmlChannelStatistics,
                        XMLMeasurementConfiguration xmlConfig, XMLV2MeasuredChannels xmlMeasuredChannels) {
                for (XMLChannelInfoType xmlChannelInfoType : xmlConfig.getMeasuredDataInfo().getChannelInfo()) {
                        if (getMeasuredChannelID(xmlChannelInfoType.getChannelAliasName(),
                                        xmlMeasuredChannels) != null) {
                                XMLV2ChannelStatistic xmlChannelStatistic = new XMLV2ChannelStatistic();
                                xmlChannelStatistic.setId(getMeasuredChannelID(xmlChannelInfoType.getChannelAliasName(),
                                                xmlMeasuredChannels));
                                xmlChannelStatistic.setLastTimeStamp(
                                                xmlChannelInfoType.getLastMeasuredData().getTimeStamp());
                                xmlChannelStatistics.getChannelStatistic().add(xmlChannelStatistic);
                        }
                }
        }

        /**
         * Searches a measured list in order for the first measured channel whose registered source
         * alias equals aliasName. Plain channels and JAXBElement-wrapped hidden channels are both
         * handled by trying each cast and ignoring the one that fails. Returns null when nothing
         * matches, which callers read as not in this list.
         */
        private static Integer getMeasuredChannelID(String aliasName, XMLV2MeasuredChannels xmlMeasuredChannels) {
                for (XMLV2MeasuredChannel xmlMeasuredChannel : xmlMeasuredChannels
                                .getMeasuredChannel()) {
                        try {
                                XMLChannel xCh = (XMLChannel) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                                if (xCh.getAliasName().equals(aliasName)) {
                                        return xmlMeasuredChannel.getMeasuredChannelID();
                                }
                        } catch(Exception e) {
                                //do nothing
                        }        

                        try {
                                JAXBElement<? extends XMLChannel> errorChannel = (JAXBElement<? extends XMLChannel>) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                                if (errorChannel.getValue().getAliasName().equals(aliasName)) {
                                        return xmlMeasuredChannel.getMeasuredChannelID();
                                }
                        } catch(Exception e) {
                                //do nothing
                        }  
                }

                return null;
        }

        /**
         * Decides whether the first measured channel with this alias counts as computed:
         * expression, trigger, SU06A analog output and relay output channels, and among wrapped
         * hidden channels expressions, triggers, ErrSU06A and ErrDGH03. setFrameInfo lets such
         * channels keep a DOUBLE raw type. An alias that is not in the list gives false.
         */
        private static boolean isExpression(String aliasName, XMLV2MeasuredChannels xmlMeasuredChannels) {
                for (XMLV2MeasuredChannel xmlMeasuredChannel : xmlMeasuredChannels
                                .getMeasuredChannel()) {
                        try {
                                XMLChannel xCh = (XMLChannel) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                                if (xCh.getAliasName().equals(aliasName)) {
                                        return xCh instanceof XMLExpressionChannel ||
                                                        xCh instanceof XMLTriggerChannel ||
                                                        xCh instanceof XMLSu06AAnalogOutputChannel ||
                                                        xCh instanceof XMLSu06ARelayOutputChannel;
                                }
                        } catch(Exception e) {
                                //do nothing
                        }        

                        try {
                            JAXBElement<? extends XMLChannel> errorChannel = (JAXBElement<? extends XMLChannel>) idsToMeasurementElements.get(xmlMeasuredChannel.getChannelRefID());
                            if (errorChannel.getValue().getAliasName().equals(aliasName)) {
                                return errorChannel.getValue() instanceof XMLExpressionChannel ||
                                                errorChannel.getValue() instanceof XMLTriggerChannel ||
                                                errorChannel.getValue().getAliasName().equals("ErrSU06A")  ||
                                                errorChannel.getValue().getAliasName().equals("ErrDGH03") ;
                            }
                        } catch(Exception e) {
                                //do nothing
                        }             
                }
                return false;
        }

        /**
         * Three printing attributes, each with a key starting with #, an empty value and a
         * description.
         */
        private static void setPrintingAttribute(XMLV2PrintingUserProperties xmlPrintingUserProperties) {
                List<String[]> printingAttributeList = new ArrayList<>();
                printingAttributeList.add(new String[] { "#projectName", "", "Project name" });
                printingAttributeList.add(new String[] { "#projectSTN", "", "Project STN" });
                printingAttributeList.add(new String[] { "#userName", "", "User name" });
                for (String[] printingAttribute : printingAttributeList) {
                        XMLV2PrintingAttribute xmlPrintingAttribute = new XMLV2PrintingAttribute();
                        xmlPrintingAttribute.setKey(printingAttribute[0]);
                        xmlPrintingAttribute.setValue(printingAttribute[1]);
                        xmlPrintingAttribute.setDescription(printingAttribute[2]);
                        xmlPrintingUserProperties.getPrintingAttribute().add(xmlPrintingAttribute);
                }
        }

        /**
         * Lists the tree folders to show as open, as dotted paths under the old configuration
         * name. The default group is always open; then come the project folder, each opened
         * application group and, when any group is open, the Application_channels and
         * Error_channels folders, then the expressions folder and the DGH03 and SU06A global
         * folders when their roots are opened. For configuration Cfg, project P and board B the
         * deepest path is Cfg.Channel_groups.DefaultChannelGroup.P.Application_channels.B.
         */
        private static void setFolderInfo(XMLV2FolderInfo xmlFolderInfo, XMLMeasurementConfiguration xmlConfig) {
                List<String> openedFolderList = new ArrayList<>();
                openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup");
                if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null
                                && xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().isIsOpened()) {
                        String projectName = xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectName();
                        String applicationCh = "Application_channels";
                        openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup."
                                        + projectName);

                        boolean isAnyAppGroupOpened = false;
                        for (XMLApplicationGroup appGroup : xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup()) {
                                if (appGroup.isIsOpened()) {
                                        isAnyAppGroupOpened = true;
                                        openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup."
                                        + projectName + "." + applicationCh + "." + appGroup.getBoardName());
                                }
                        }
                        if (isAnyAppGroupOpened) {
                                openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup."
                                        + projectName + "." + applicationCh);
                                openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup."
                                        + projectName + "." + applicationCh + ".Error_channels");
                        }
                }

                if (xmlConfig.getChannels().getExpressions() != null
                                && xmlConfig.getChannels().getExpressions().getExpressionGroup().isIsOpened()) {
                        openedFolderList.add(xmlConfig.getName() + ".Channel_groups.DefaultChannelGroup."
                                        + "Expressions");
                }

                if (xmlConfig.getChannels().getDataSources().getDgh03DataSource() != null
                                && xmlConfig.getChannels().getDataSources().getDgh03DataSource().getDgh03Root().isIsOpened()) {
                        // The DGH03 and SU06A folders sit under Globals, not under the default
                        // channel group.
                        openedFolderList.add(xmlConfig.getName() + ".Globals.DGH03ChannelGroup.DGH03");
                }

                if (xmlConfig.getChannels().getDataSources().getSu06ADataSource() != null
                                && xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot().isIsOpened()) {
                        openedFolderList.add(xmlConfig.getName() + ".Globals.SU06AChannelGroup.SU06A");
                }

                for (String openedFolder : openedFolderList) {
                        XMLV2OpenedFolder xmlOpenedFolder = new XMLV2OpenedFolder();
                        xmlOpenedFolder.setPath(openedFolder);
                        xmlFolderInfo.getOpenedFolder().add(xmlOpenedFolder);
                }
        }

        /**
         * Deletes any existing config.cfg, makes sure the configuration folder exists, marshals
         * the whole V2 model to UTF-8 XML and writes it encrypted. JAXB errors are logged and not
         * thrown; because the old file was already deleted, no config.cfg is left. I/O errors
         * propagate to the caller of convert.
         */
        private static void createMeasurementConfigurationFile(FileManager fileManager,
                        XMLV2MeasurementConfiguration xmlMeasurementConfiguration)
                        throws IOException {
                // The path joins the folder name and config.cfg with a backslash. delete returns
                // false without error when there is no such file.
                File oldConfigFile = new File(fileManager.getFolderName(
                                FileManager.FOLDER_TYPE.CONFIG) + "\\" + "config.cfg"); //$NON-NLS-1$
                oldConfigFile.delete();

                File dir = new File(fileManager.getFolderName(FileManager.FOLDER_TYPE.CONFIG)); //$NON-NLS-1$
                mkDir(dir);

                KBByteArrayInputStream tmpIn;
                try {
                        KBByteArrayOutputStream tmpOut = new KBByteArrayOutputStream();
                        JAXBContext jaxbCtx = JAXBContext
                                        .newInstance(XMLV2MeasurementConfiguration.class.getPackage().getName());
                        Marshaller marshaller = jaxbCtx.createMarshaller();
                        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                        marshaller.marshal(xmlMeasurementConfiguration, tmpOut);

                        FileOutputStream configArray = new FileOutputStream(
                                        fileManager.createFile(FileManager.FOLDER_TYPE.CONFIG, "config.cfg"));
                        tmpIn = new KBByteArrayInputStream(tmpOut.getBuffer());

                        Encryption.encrypt(tmpIn, configArray, "Converted", "Configuration Name",
                                        "Configuration Description", "V2");
                        tmpIn.close();
                } catch (JAXBException ex) {
                        Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE,
                                        null, ex);
                }                
        }

        /**
         * Writes one filter file per ESRA application group into the DATASOURCE subfolder for
         * dataSourceId. Groups with channels get <applicationName>.EFLT listing each channel, and
         * empty groups get an empty file of that name. Each variable carries the channel name, its
         * address in lower-case hex (4096 becomes 1000), a permission string and a type.
         */
        private static void createFilterFile(int dataSourceId, FileManager fileManager,
                        XMLMeasurementConfiguration xmlConfig) throws IOException {
                String ffilename = "";
                if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null 
                                && !xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup().isEmpty()) {
                        // A new filter list for each group, so each file lists only that group's
                        // channels.
                        for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource()
                                        .getProjectRoot().getApplicationGroup()) {
                                XMLFilterFile filterFile = new XMLFilterFile();
                                if (!(xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel().isEmpty())) {
                                        ffilename = xAppG.getApplicationName() + ".EFLT";
                                        for (XMLChannel xCh : xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel()) {
                                                XMLVariable variable = new XMLVariable();
                                                variable.setName(xCh.getName());

                                                if (xCh instanceof XMLBooleanEsraVariableChannel) {
                                                        variable.setAddress(Long.toHexString(((XMLBooleanEsraVariableChannel) xCh).getAddress()));
                                                        // 00000F when the channel is measured or its
                                                        // isEnabled text equals true in any letter case, and
                                                        // 00000C otherwise. A null isEnabled counts as not
                                                        // enabled, because equalsIgnoreCase is called on the
                                                        // literal.
                                                        if(xCh.isIsMeasured() || "true".equalsIgnoreCase(((XMLBooleanEsraVariableChannel) xCh).getIsEnabled())){
                                                                variable.setPermission("00000F");
                                                        } else {
                                                                variable.setPermission("00000C");
                                                        }

                                                        variable.setType("bool");
                                                } else {
                                                        variable.setAddress(Long.toHexString(((XMLEsraVariableChannel) xCh).getAddress()));
                                                        if(xCh.isIsMeasured() || "true".equalsIgnoreCase(((XMLEsraVariableChannel) xCh).getIsEnabled())){
                                                                variable.setPermission("00000F");
                                                        } else {
                                                                variable.setPermission("00000C");
                                                        }
                                                        
                                                        // A stored type wins; otherwise
                                                        // ConvertProjectDataSource.getType derives one from
                                                        // the channel.
                                                        if (((XMLEsraVariableChannel) xCh).getType() != null) {
                                                                variable.setType(((XMLEsraVariableChannel) xCh).getType());
                                                        } else {
                                                                variable.setType(ConvertProjectDataSource.getType(((XMLEsraVariableChannel) xCh)));
                                                        }
                                                        
                                                }

                                                filterFile.getVariable().add(variable);

                                        }
                                        createFilterFile(fileManager, dataSourceId, ffilename, filterFile);
                                } else {
                                        createEmptyFilterFile(xAppG.getApplicationName(), fileManager,
                                                        dataSourceId);
                                }
                        }
                }
        }

        /**
         * Creates the DATASOURCE folder, its subfolder named after dataSourceId and an empty
         * <str>.EFLT inside it, leaving an existing file untouched. mkDir creates one level at a
         * time, which is why the two folders are made in that order.
         */
        private static void createEmptyFilterFile(String str, FileManager fileManager, int dataSourceId)
                        throws IOException {
                String ffilename = str + ".EFLT";
                File dir = new File(fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE)); //$NON-NLS-1$
                mkDir(dir);
    
                File dirDs = new File(fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId); //$NON-NLS-1$
                mkDir(dirDs);
                File file = new File(
                                fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE) + "\\" + dataSourceId + "\\" + ffilename); //$NON-NLS-1$ //$NON-NLS-2$
                if (!file.exists()) {
                        file.createNewFile();
                }
        }
 
        /**
         * DCU V3 version of createFilterFile. It writes one file named after the converted data
         * source's application name, with the same address and permission rules, except that
         * boolean channels get 00000F only when measured. A folder without channels gets an empty
         * file instead.
         */
        private static void createDcuV3FilterFile(int dataSourceId, FileManager fileManager,
                        XMLDcuDataSource xmlDcuDataSource, XMLMeasurementConfiguration xmlConfig) throws IOException {
                String ffilename = "";
                if (xmlConfig.getChannels().getDataSources().getDCUV3DataSource() != null
                                && xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root().getDCUV3Folder() != null) {
                        XMLFilterFile filterFile = new XMLFilterFile();
                        if (!(xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root().getDCUV3Folder().getDCUV3ChannelOrDCUV3BooleanChannel().isEmpty())) {
                                // The name comes from the converted data source, so that data
                                // source must carry a software configuration.
                                ffilename = xmlDcuDataSource.getSwConfig().getApplicationName() + ".EFLT";
                                for (XMLChannel xCh : xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root().getDCUV3Folder().getDCUV3ChannelOrDCUV3BooleanChannel()) {
                                        XMLVariable variable = new XMLVariable();
                                        variable.setName(xCh.getName());

                                        if (xCh instanceof XMLDCUV3BooleanChannel) {
                                            variable.setAddress(Long.toHexString(((XMLDCUV3BooleanChannel) xCh).getAddress()));
                                                
                                            if (xCh.isIsMeasured()) {
                                                variable.setPermission("00000F");
                                            } else {
                                                variable.setPermission("00000C");
                                            }
                                            variable.setType("bool");
                                        } else {
                                                variable.setAddress(Long.toHexString(((XMLDCUV3Channel) xCh).getAddress()));
                                                if(xCh.isIsMeasured() || "true".equalsIgnoreCase(((XMLDCUV3Channel) xCh).getIsEnabled())) {
                                                    variable.setPermission("00000F");
                                                } else {
                                                    variable.setPermission("00000C");
                                                }
                                                
                                                variable.setType(((XMLDCUV3Channel) xCh).getType());
                                                
                                        }
                                        filterFile.getVariable().add(variable);

                                }
                                createFilterFile(fileManager, dataSourceId, ffilename, filterFile);

                        } else {
                                createEmptyFilterFile(xmlDcuDataSource.getSwConfig().getApplicationName(), fileManager, dataSourceId);
                        }

                }
        }

        /**
         * Builds TempFile objects for the folder and the id subfolder, creates the target file
         * when it is missing, marshals the filter list to formatted UTF-8 XML and writes it
         * encrypted with Filterfile as the header text. A JAXBException is caught without logging,
         * so a file created just before stays empty; I/O errors propagate.
         */
        private static void createFilterFile(FileManager fileManager, int dataSourceId,
                        String ffilename, XMLFilterFile filterFile)
                        throws IOException {
                        new TempFile(fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE));
                        new TempFile(fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE) + "\\"
                                        + dataSourceId);
                        File file;
                        try {
                                file = new TempFile(fileManager.getFolderName(FileManager.FOLDER_TYPE.DATASOURCE)
                                                + "\\" + dataSourceId + "\\" + ffilename);

                                if (!file.exists()) {
                                        file.createNewFile();
                                }
                                JAXBContext jaxbContext = JAXBContext.newInstance(XMLFilterFile.class);
                                Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
                                jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                                jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

                                KBByteArrayOutputStream jaxOut = new KBByteArrayOutputStream();
                                jaxbMarshaller.marshal(filterFile, jaxOut);

                                com.dradara.crypto.Encryption.encrypt(new KBByteArrayInputStream(jaxOut.getBuffer()),
                                                new FileOutputStream(file), "Filterfile");
                        } catch (JAXBException e) {
                        }
        }


        /**
         * Hands out the next id and records which object it belongs to. The same object passed
         * twice gets two ids, and getKeyByValue then returns whichever of them the map iteration
         * meets first.
         */
        public static int getUniqueId(Object me) {
                synchronized (lock) {
                        idBase++;
                        idsToMeasurementElements.put(idBase, me);
                        return idBase;
                }
        }

        /**
         * Reverse lookup by equals over the whole registry, so each call takes time in proportion
         * to the number of ids given out, and the filter lambdas in setWindow and setPlot repeat
         * it for every candidate. Returns null when the object was never registered in this
         * conversion.
         */
        public static Integer getKeyByValue(Object value) {
                for (Entry<Integer, Object> entry : idsToMeasurementElements.entrySet()) {
                        if (entry.getValue().equals(value)) {
                                return entry.getKey();
                        }
                }
                return null;
        }

        /**
         * True for an ESRA data source with project type DCU_TCH or for any DCU V3 data source.
         * convert uses it to suppress the separate DGH03 group.
         */
        private static boolean hasDCUDataSource(XMLDataSources dataSources) {
                return (dataSources.getEsraDataSource() != null &&
                                dataSources.getEsraDataSource().getProjectType() != null
                                                && dataSources.getEsraDataSource().getProjectType().equals("DCU_TCH"))
                                || (dataSources.getDCUV3DataSource() != null);
        }

        /**
         * Rebuilds the frame map for old xmd files. measuredAlias is sorted in natural String
         * order, its i-th alias becomes the value for key i, and the value formerly at key i moves
         * to channelType. With aliases b, a and old values DoubleX at 0 and BooleanY at 1, key 0
         * becomes a with type DoubleX and key 1 becomes b with type BooleanY. The pairing relies
         * on the old keys being 0, 1, 2 and so on in sorted alias order, and keys past the alias
         * count keep their old values.
         */
        private static void matchAliasNameWithData(HashMap<Integer, String> measuredChannels,
            HashMap<Integer, String> channelType) {
        Collections.sort(measuredAlias);
        int i = 0;
        for (String alias : measuredAlias) {
            String type = measuredChannels.get(i);
            measuredChannels.put(i, alias);
            channelType.put(i, type);
            i++;
        }
    }

	/**
	 * Builds the old ST03A model from the current container, the reverse direction of convert. It
	 * finds the default channel group and the DGH03 and SU06A global groups through
	 * ST03AConfigurationHelper, then runs one builder per part of the model, all sharing
	 * aliasNameMap and the ObjectFactory.
	 */
	public XMLMeasurementConfiguration build(XMLBuilderHelper helper,
			MeasurementContainer mc, FileManager fileManager,
			MeasurementFileType configType) {
		
		MeasurementConfigurationData mcd = mc.getMcd();

		ObjectFactory factory = new ObjectFactory();
		HashMap<Integer, String> aliasNameMap = new HashMap<>();

		XMLMeasurementConfiguration xmlConfig = factory
				.createXMLMeasurementConfiguration();
		xmlConfig.setComment(mcd.getComment());
		xmlConfig.setName(mcd.getName());
		xmlConfig.setDescription(mcd.getDescription());
		xmlConfig.setSt03AVersionInfo(mc.getProperties().getFullVersion());
		xmlConfig.setVersionInfo("1.2.00");

		ChannelGroup chg = ST03AConfigurationHelper.getChannelGroup(mcd);

		ProjectDataSource pds = ST03AConfigurationHelper.getDs(chg,
                ProjectDataSource.class);
        DcuTchDataSource dtchDs = ST03AConfigurationHelper.getDs(chg, DcuTchDataSource.class);
        DcuV3DataSource dv3Ds = ST03AConfigurationHelper.getDs(chg, DcuV3DataSource.class);

        ChannelGroup dghChg = ST03AConfigurationHelper.getGlobalChg(mcd, DGH03DataSource.class);
        DGH03DataSource dghDs = ST03AConfigurationHelper.getDs(dghChg, DGH03DataSource.class);

        ChannelGroup su06aChg = ST03AConfigurationHelper.getGlobalChg(mcd, SU06ADataSource.class);
        SU06ADataSource su06aDs = ST03AConfigurationHelper.getDs(su06aChg, SU06ADataSource.class);

        XMLChannels channels = factory.createXMLChannels();
        XMLDataSources dataSources = factory.createXMLDataSources();

        // An ESRA data source is built when there is a project or a DCU TCH data source; sniffed
        // variables are built only for a project that has sniffed network variables.
        if (pds != null || dtchDs != null) {
                XMLEsraDataSource esraDataSource = new XMLEsraDataSourceBuilder().build(mcd, chg, pds,
                                dtchDs, aliasNameMap, factory);
                if (pds != null && !pds.getSvNetVars().isEmpty()) {
                        XMLSniffedVariables sniffedVariables = new XMLSniffedVariablesBuilder().build(mcd,
                                        chg, pds, aliasNameMap, factory);
                        dataSources.setSniffedVariables(sniffedVariables);
                }

                dataSources.setEsraDataSource(esraDataSource);
        }

        // Uses the fully qualified old-model type because the imported XMLDgh03DataSource is the
        // one from the dgh03 package.
        if (dghDs != null) {
                com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DataSource dgh03DataSource = new XMLDgh03DataSourceBuilder()
                                .build(mcd, dghChg, dghDs, aliasNameMap, factory);
                dataSources.setDgh03DataSource(dgh03DataSource);
        }

        if (dv3Ds != null) {
                XMLDCUV3DataSource dcuV3DataSource = new XMLDCUV3DataSourceBuilder().build(mcd, chg, dv3Ds,
                                aliasNameMap, factory);
                dataSources.setDCUV3DataSource(dcuV3DataSource);
        }

        channels.setDataSources(dataSources);

        if (su06aDs != null) {
                XMLSu06ADataSource su06aDataSource = new XMLSU06ADataSourceBuilder().build(mc, mcd,
                                su06aChg, su06aDs, aliasNameMap, factory);
                dataSources.setSu06ADataSource(su06aDataSource);
        }

        // Expressions and hidden channels are always built, even with no data sources, and the
        // hidden channel builder receives every data source, null or not.
        XMLExpressions expressions = new XMLExpressionsBuilder().build(mc, mcd, aliasNameMap,
                        factory);
        channels.setExpressions(expressions);

        XMLHiddenChannels hiddenChannels = new XMLHiddenChannelsBuilder().build(mcd, pds, dtchDs,
                        dghDs, su06aDs, aliasNameMap, factory);
        channels.setHiddenChannels(hiddenChannels);

        xmlConfig.setChannels(channels);

        // Services and boards get the DCU V3 data source when there is one, and otherwise the DCU
        // TCH one, which may be null.
        XMLServices services = new XMLServicesBuilder().build(mcd, chg, pds,
                dv3Ds != null ? (DcuDataSource)dv3Ds : (DcuDataSource)dtchDs, factory);
        xmlConfig.setServices(services);

        // Display settings are built from the container's chart data container and the
        // aliasNameMap filled by the builders above.
        XMLDisplaySettings displaySettings = new XMLDisplaySettingsBuilder().build(mcd,
                mc.getChartDataContainer(), aliasNameMap, factory);
        xmlConfig.setDisplaySettings(displaySettings);

        XMLChannelSelectionSettings channelSelectionSettings = new XMLChannelSelectionSettingsBuilder()
                .build(mcd, chg, factory);
        xmlConfig.setChannelSelectionSettings(channelSelectionSettings);

        XMLChannelSelectionAdvancedSettings channelSelectionAdvancedSettings = new XMLChannelSelectionAdvancedSettingsBuilder()
                .build(mcd, chg, factory);
        xmlConfig.setChannelSelectionAdvancedSettings(channelSelectionAdvancedSettings);

        XMLBoards boards = new XMLBoardsBuilder().build(mcd, chg, pds,
                        dv3Ds != null ? (DcuDataSource) dv3Ds : (DcuDataSource) dtchDs, factory);
        xmlConfig.setBoards(boards);

		return xmlConfig;
	}

}
