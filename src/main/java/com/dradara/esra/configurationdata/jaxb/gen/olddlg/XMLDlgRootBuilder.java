/*
 * Builds a JAXB XMLDlgRoot tree from a measurement configuration and one project data source. It
 * fills one section for each channel family: events, I/O channels, application channels, sniffed
 * variables, expressions, triggers and system channels. The public build method calls one private
 * builder per section in a fixed order, and each builder turns channels into factory-made XML
 * elements whose alias names come from the aliasNameMap they all share. Every builder except the
 * system-channel one reads the managed channels that the ChannelGroup holds for its data source.
 * Trigger entries also carry display window properties, taken either from live chart group data or
 * from defaults on the configured window. The instance keeps an id provider and a running id
 * counter between calls, which createId uses for channels that have no id.
 */
package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.event.EventFileHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io.IOChannelHandler;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import com.dradara.util.ILogView;

/**
 * Class for creating new dlg root instance out of MeasurementConfigurationData.
 *
 */
public class XMLDlgRootBuilder {

    /**
     * Section names written as the XML group names. EXPRESSIONS is also the key used to look up
     * whether the expression group is opened.
     */
    private static final String EVENTS = "Events";
    private static final String EXPRESSIONS = "Expressions";
    private static final String IO_CHANNELS = "I/O Channels";
    private static final String APP_CHANNELS = "Application channels";
    private static final String SV_CHANNELS = "Sniffed variables";
    private static final String DLG_TRIGGERS = "DLG Triggers";
    /**
     * Edge-type strings for trigger channels, returned by getType.
     */
    private static final String BOTH = "BOTH";
    private static final String TRUE_TO_FALSE = "TRUE_TO_FALSE";
    private static final String FALSE_TO_TRUE = "FALSE_TO_TRUE";
    /**
     * Offline drawing mode strings, chosen by setOfflineDrawingMode from the plot type, drawing
     * mode and drawing option.
     */
    private static final String LINEAR_INTERPOLATION_WITH_SAMPLES = "LINEAR_INTERPOLATION_WITH_SAMPLES";
    private static final String LINEAR_INTERPOLATION = "LINEAR_INTERPOLATION";
    private static final String SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLE = "SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLES";
    private static final String SAMPLE_AND_HOLD_INTERPOLATION = "SAMPLE_AND_HOLD_INTERPOLATION";
    private static final String SAMPLE_ONLY = "SAMPLE_ONLY";
    /**
     * Inset subtracted from plot sizes. For example, a plot 200 high in a group of 3 plots gets a
     * graphics height of 200 - 3 * 7 = 179.
     */
    private static final int BORDER = 7;
    /**
     * Caps the plot count only in the default-window branch of createDisplayWindowProperties. The
     * chart-data branch writes every plot.
     */
    private static final int MAX_PLOT_COUNT = 4;

    /**
     * Placeholder until build swaps in the configuration's own provider. createId asks this
     * provider which ids are already taken.
     */
    private MeasurementIDProvider measurementIdProvider = new MeasurementIDProvider();
    /**
     * Last id handed out by createId, which increments before use, so the first generated id is
     * 3501 or higher. The value persists across build calls on the same instance, so generated ids
     * keep rising.
     */
    private int measId = 3500;

    /**
     * Entry point. The aliasNameMap (channel id to alias) is passed unchanged to every section
     * builder, so whatever the ST03AConfigurationHelper calls do with it carries over from one
     * section to the next in the order shown.
     */
    public XMLDlgRoot build(MeasurementContainer mc, MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLDlgRoot dlgRoot = factory.createXMLDlgRoot();
        // Must run before buildEvents and buildIoChannels, because their createId calls check for
        // collisions against this provider.
        measurementIdProvider = mcd.getMeasurementIdProvider();

        dlgRoot.setName(pds.getName());
        // The opened state of the root node is looked up by the data source name.
        dlgRoot.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getName()));

        // The knowledge-base flag is forwarded to the event file reader, which only runs if events
        // were not yet loaded.
        XMLEvents events = buildEvents(mcd, chg, pds, factory, aliasNameMap, mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.eventchannels.manually.selectable"));
        dlgRoot.setEvents(events);

        XMLIoChannels ioChannels = buildIoChannels(mcd, chg, pds, factory, aliasNameMap, mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.resourcepanel.iochannels.manually.selectable"));
        dlgRoot.setIoChannels(ioChannels);

        XMLApplicationGroup applicationGroup = buildApplicationGroup(mcd, chg, pds, factory, aliasNameMap);
        dlgRoot.setApplicationGroup(applicationGroup);

        XMLSniffedVariables sniffedVariables = buildSniffedVariables(mcd, chg, pds, factory, aliasNameMap);
        dlgRoot.setSniffedVariables(sniffedVariables);

        // Expressions come from the ExpressionDataSource found in the channel group, not from pds.
        XMLExpressions expressions = buildExpressions(mc, mcd, chg, factory, aliasNameMap);
        dlgRoot.setExpressions(expressions);

        XMLTriggers xmlTriggers = buildTriggers(mc, mcd, chg, pds, factory, aliasNameMap);
        dlgRoot.setTriggers(xmlTriggers);

        // Runs last. Its two ids are computed from the keys in aliasNameMap at the moment it runs.
        XMLSystemChannels systemChannels = buildSystemChannels(mcd, pds, factory, aliasNameMap);
        dlgRoot.setSystemChannels(systemChannels);

        return dlgRoot;
    }

    /**
     * For each event board, first writes the managed event channels that belong to that board,
     * with their selection flags. It then writes the board's remaining event channels as
     * unmeasured and not hand-selected, so every channel the board knows appears exactly once.
     */
    private XMLEvents buildEvents(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap, boolean eventManaullySelectable) {
        XMLEvents events = factory.createXMLEvents();
        events.setName(EVENTS);
        events.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getEventFolder().getFolderType().getFolderName()));

        for (Board eventBoard : pds.getEventBoards()) {
            XMLBoard5 xmlBoard = factory.createXMLBoard5();
            xmlBoard.setName(eventBoard.getFullName());
            xmlBoard.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, eventBoard.getFullName()));
            xmlBoard.setBoardRef(String.valueOf(eventBoard.getNodeNumber()));
            xmlBoard.setNetVarScope(eventBoard.getNetvarScope().getAttribute().toUpperCase());
            // Looked up by pds, so every board in the loop works from the same managed list and
            // filters it by board below.
            List<ManagedChannel> channelList = chg.getManagedChannels().get(pds);
            // Called before the board's channel list is copied, so channels read from the event
            // file are present in that copy.
            loadEventChannels(pds, eventManaullySelectable);
            // A copy, so the removals below do not touch the board's own list.
            List<IDSChannel> eventChannels = new ArrayList<>(eventBoard.getSwConfig().getEventChannels());

            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    if (managedChannel.getChannel() instanceof EventChannel) {
                        EventChannel eventChannel = (EventChannel) managedChannel.getChannel();
                        if (eventChannel.getBoard().equals(eventBoard)) {
                            // Removing the managed channel here keeps the second loop from writing
                            // it again. This relies on the board list holding an equal channel
                            // object.
                            eventChannels.remove(eventChannel);
                            XMLEvent xmlEvent = factory.createXMLEvent();
                            xmlEvent.setName(eventChannel.getOriginalName());
                            // An id of -1 means the channel has none, so createId supplies the
                            // next free id. For example, with measId at 3500 and 3501 already
                            // taken, the channel gets 3502.
                            int id = eventChannel.getId() != -1? eventChannel.getId() :  createId();
                            // The master node number is passed as an extra argument to checkName
                            // for event channels.
                            xmlEvent.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, id,
                                    eventChannel.getName(), String.valueOf(eventChannel.getMasterNodeNumber())));
                            xmlEvent.setIsMeasured(managedChannel.isSelected());
                            xmlEvent.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            xmlEvent.setId(String.valueOf(id));
                            xmlEvent.setUnit(eventChannel.getUnit());
                            xmlEvent.setIsEnabled(eventChannel.isVisible());
                            xmlEvent.setIndex(String.valueOf(eventChannel.getEventIndex()));
                            xmlEvent.setMasterNode(String.valueOf(eventChannel.getMasterNodeNumber()));
                            xmlBoard.getEvent().add(xmlEvent);
                        }
                    }
                }
            }
            // Only board channels with no managed entry remain here. The cast assumes the board's
            // event list holds only EventChannel instances; anything else throws
            // ClassCastException.
            for (IDSChannel dsCh : eventChannels) {
                EventChannel eventChannel = (EventChannel) dsCh;
                XMLEvent xmlEvent = factory.createXMLEvent();
                xmlEvent.setName(eventChannel.getOriginalName());
                int id = eventChannel.getId() != -1? eventChannel.getId() :  createId();
                xmlEvent.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, id,
                        eventChannel.getName(), String.valueOf(eventChannel.getMasterNodeNumber())));
                // Unmanaged channels are written as neither measured nor hand-selected.
                xmlEvent.setIsMeasured(false);
                xmlEvent.setIsSelectedByHand(false);
                xmlEvent.setId(String.valueOf(id));
                xmlEvent.setUnit(eventChannel.getUnit());
                xmlEvent.setIsEnabled(eventChannel.isVisible());
                xmlEvent.setIndex(String.valueOf(eventChannel.getEventIndex()));
                xmlEvent.setMasterNode(String.valueOf(eventChannel.getMasterNodeNumber()));
                xmlBoard.getEvent().add(xmlEvent);
            }
            events.getBoard().add(xmlBoard);
        }
        return events;
    }

    /**
     * Reads the event file only when events are not yet loaded and a file is set. Read errors are
     * logged to the customer log and swallowed, so the section is built from whatever channels the
     * boards already hold.
     */
    private void loadEventChannels(ProjectDataSource pds, boolean eventManaullySelectable) {
        if (!pds.isEventLoaded() && pds.getEventFile() != null) {
            try {
                new EventFileHandler().read(pds, eventManaullySelectable);
            } catch (IOException | JAXBException | XMLStreamException ex) {
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot load event file.");
            }
        }
    }

    /**
     * Reads the I/O file only when I/O is not yet loaded and a file is set. The loaded flag is set
     * only after a successful read, so a failed read is tried again on the next call.
     */
    private void loadIOChannels(ProjectDataSource pds, boolean ioManaullySelectable) {
        if (!pds.isIoLoaded() && pds.getIoFile() != null) {
            try {
                new IOChannelHandler().readIoFile(pds, ioManaullySelectable);
                pds.setIoLoaded(true);
            } catch (IOException | JAXBException | XMLStreamException ex) {
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot load IO file.");
            }
        }
    }

    /**
     * Always returns an expressions element with its named group set. When no ExpressionDataSource
     * is found, createChannels adds nothing.
     */
    private XMLExpressions buildExpressions(MeasurementContainer mc, MeasurementConfigurationData mcd, ChannelGroup chg, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLExpressions expressions = factory.createXMLExpressions();
        XMLExpressionGroup expressionGroup = factory.createXMLExpressionGroup();
        expressionGroup.setName(EXPRESSIONS);
        expressionGroup.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, EXPRESSIONS));
        expressions.setExpressionGroup(expressionGroup);
        ExpressionDataSource expDs = ST03AConfigurationHelper.getDs(chg, ExpressionDataSource.class);

        createChannels(expDs, chg, factory, mc, mcd, expressions, aliasNameMap);

        return expressions;
    }

    /**
     * For each managed ExpressionChannel of the expression data source, EXPRESSION-type channels
     * become expression channels and every other type becomes a trigger channel with an edge type.
     * A null expDs or a missing managed list produces no output.
     */
    private void createChannels(ExpressionDataSource expDs, ChannelGroup chg, ObjectFactory factory, MeasurementContainer mc, MeasurementConfigurationData mcd, XMLExpressions expressions, HashMap<Integer, String> aliasNameMap) {
        if (expDs != null) {
            // The handler and expression builder are created once per call and shared by every
            // channel's path rewriting below.
            MLSHandler mlsHandler = new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(), mc.getProperties().getMcc().getChannelHandler());
            ExpressionBuilder builder = ST03AConfigurationHelper.createBuilder(mcd, mc.getProperties().getMcc(), chg, mlsHandler);
            List<ManagedChannel> channelList = chg.getManagedChannels().get(expDs);

            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    if (managedChannel.getChannel() instanceof ExpressionChannel) {
                        ExpressionChannel ch = (ExpressionChannel) managedChannel.getChannel();
                        if (ch.getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION) {
                            // Expression channels are written as enabled whatever their
                            // visibility.
                            XMLExpressionChannel expCh = factory.createXMLExpressionChannel();
                            expCh.setName(ch.getOriginalName());
                            expCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                            expCh.setId(String.valueOf(ch.getId()));
                            expCh.setIsMeasured(managedChannel.isSelected());
                            expCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            expCh.setUnit(ch.getUnit());
                            expCh.setIsEnabled(true);
                            // The helper's result then has its "physical(" and "electrical("
                            // prefixes stripped down to bare parentheses. For example,
                            // "physical(a)+1" becomes "(a)+1". Both replacements apply to every
                            // occurrence.
                            String expStr = ST03AConfigurationHelper.getMinimumPathExpression(chg, mlsHandler, builder, aliasNameMap, ch.getExpressionText()).replace("physical(", "(").replace("electrical(", "(");
                            expCh.setExpression(expStr);
                            expressions.getExpressionChannel().add(expCh);
                        } else {
                            // Trigger-type expression channels take their edge type from getType
                            // and keep the same expression rewriting as plain expressions.
                            XMLTriggerChannel triggerCh = factory.createXMLTriggerChannel();
                            triggerCh.setType(getType(ch));
                            triggerCh.setName(ch.getOriginalName());
                            triggerCh.setId(String.valueOf(ch.getId()));
                            triggerCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
                            triggerCh.setIsMeasured(managedChannel.isSelected());
                            triggerCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            triggerCh.setUnit(ch.getUnit());
                            triggerCh.setIsEnabled(true);
                            // Same prefix stripping as for expression channels, so both kinds
                            // store expressions in one form.
                            String expStr = ST03AConfigurationHelper.getMinimumPathExpression(chg, mlsHandler, builder, aliasNameMap, ch.getExpressionText()).replace("physical(", "(").replace("electrical(", "(");
                            triggerCh.setExpression(expStr);
                            expressions.getTriggerChannel().add(triggerCh);
                        }
                    }
                }
            }
        }
    }

    /**
     * TRIGGER_FALSE_TO_TRUE and TRIGGER_TRUE_TO_FALSE map to their strings, and any other type
     * maps to BOTH. It is only called for channels whose type is not EXPRESSION.
     */
    private static String getType(ExpressionChannel ch) {
        switch (ch.getType()) {
            case TRIGGER_FALSE_TO_TRUE:
                return FALSE_TO_TRUE;
            case TRIGGER_TRUE_TO_FALSE:
                return TRUE_TO_FALSE;
            default:
                return BOTH;
        }
    }

    /**
     * Same two-pass scheme as buildEvents, applied to I/O boards: managed I/O channels of each
     * board first with their selection flags, then the board's remaining I/O channels as
     * unmeasured. Each entry copies the channel's scaling, limit, net variable and bit layout
     * fields.
     */
    private XMLIoChannels buildIoChannels(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap, boolean ioManuallySelectable) {
        XMLIoChannels ioChannels = factory.createXMLIoChannels();
        ioChannels.setName(IO_CHANNELS);
        ioChannels.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getIoFolder().getFolderType().getFolderName()));

        for (Board ioBoard : pds.getIoBoards()) {
            XMLBoard4 xmlBoard = factory.createXMLBoard4();
            xmlBoard.setName(ioBoard.getFullName());
            xmlBoard.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, ioBoard.getFullName()));
            xmlBoard.setBoardRef(String.valueOf(ioBoard.getNodeNumber()));
            // The same pds-keyed managed list is reused for every board and filtered by board
            // below.
            List<ManagedChannel> channelList = chg.getManagedChannels().get(pds);
            // Loads the I/O file before the board's channel list is copied, so channels read from
            // it are included.
            loadIOChannels(pds, ioManuallySelectable);
            List<IDSChannel> ioDSChannels = new ArrayList<>(ioBoard.getSwConfig().getIoChannels());

            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    if (managedChannel.getChannel() instanceof IOChannel) {
                        IOChannel ioChannel = (IOChannel) managedChannel.getChannel();
                        if (ioChannel.getBoard().equals(ioBoard)) {
                            // Removed so the leftover loop does not write this channel a second
                            // time.
                            ioDSChannels.remove(ioChannel);
                            XMLIoChannel xmlIoChannel = factory.createXMLIoChannel();
                            xmlIoChannel.setName(ioChannel.getOriginalName());
                            // A missing id (-1) is replaced by a fresh id from createId, checked
                            // against the id provider.
                            int id = ioChannel.getId() != -1? ioChannel.getId() : createId();
                            // The board's node number is passed to checkName for I/O channels.
                            xmlIoChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, id, ioChannel.getName(), String.valueOf(ioChannel.getBoard().getNodeNumber())));
                            xmlIoChannel.setSignal(ioChannel.getSignalName());
                            xmlIoChannel.setIsMeasured(managedChannel.isSelected());
                            xmlIoChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            xmlIoChannel.setId(String.valueOf(id));
                            xmlIoChannel.setUnit(ioChannel.getUnit());
                            xmlIoChannel.setIsEnabled(ioChannel.isVisible());

                            xmlIoChannel.setPhysicalOfset(ioChannel.getPhysicalOffset());
                            xmlIoChannel.setPhysicalFactor(ioChannel.getPhysicalFactor());
                            xmlIoChannel.setPhysicalUnit(ioChannel.getPhysicalUnit());
                            xmlIoChannel.setHasPhysicalMinValue(ioChannel.isHasPhysicalMinValue());
                            xmlIoChannel.setHasPhysicalMaxValue(ioChannel.isHasPhysicalMaxValue());
                            xmlIoChannel.setLogicalOffset(ioChannel.getLogicalOffset());
                            xmlIoChannel.setLogicalFactor(ioChannel.getLogicalFactor());
                            xmlIoChannel.setLogicalUnit(ioChannel.getLogicalUnit());

                            xmlIoChannel.setLogicalMinValue(ioChannel.getLogicalMinValue());
                            xmlIoChannel.setLogicalMaxValue(ioChannel.getLogicalMaxValue());
                            xmlIoChannel.setPhysicalMinValue(ioChannel.getPhysicalMinValue());
                            xmlIoChannel.setPhysicalMaxValue(ioChannel.getPhysicalMaxValue());

                            xmlIoChannel.setHasLogicalMinValue(ioChannel.isHasLogicalMinValue());
                            xmlIoChannel.setHasLogicalMaxValue(ioChannel.isHasLogicalMaxValue());
                            xmlIoChannel.setIsTransformed(ioChannel.isTransform());
                            xmlIoChannel.setOffset(ioChannel.getOffset());
                            xmlIoChannel.setFactor(ioChannel.getFactor());
                            // A data-store type of 0 is written as LONG and any other value as
                            // DOUBLE.
                            xmlIoChannel.setOriginalDataType(ioChannel.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                            // Narrowed to short, so ids outside the short range wrap.
                            xmlIoChannel.setNetVarID((short) ioChannel.getNetVarID());
                            // The net variable size is multiplied by 8 before narrowing, so a size
                            // of 2 is written as 16.
                            xmlIoChannel.setNetVarSize((short) (ioChannel.getNetVarSize() * 8));
                            xmlIoChannel.setNetVarScope(ioChannel.getNetVar().getScope().getAttribute().toUpperCase());
                            xmlIoChannel.setStartBitPos(ioChannel.getStartBit());

                            xmlIoChannel.setVariableSizeInBit((short) ioChannel.getSizeBit());
                            xmlIoChannel.setSigned(ioChannel.isSigned());
                            // The node number is narrowed to byte, so only its low 8 bits survive.
                            xmlIoChannel.setNode((byte) ioChannel.getBoard().getNodeNumber());
                            xmlIoChannel.setViewType(ioChannel.getViewType().getAttribute().toUpperCase());
                            xmlIoChannel.setIsEnabled(ioChannel.isVisible());
                            xmlIoChannel.setIsMeasured(managedChannel.isSelected());
                            xmlIoChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                            xmlBoard.getIoChannel().add(xmlIoChannel);
                        }
                    }
                }
            }
            // Leftover board channels with no managed entry. The cast assumes the board's I/O list
            // holds only IOChannel instances.
            for (IDSChannel ch : ioDSChannels) {
                IOChannel ioChannel = (IOChannel) ch;
                XMLIoChannel xmlIoChannel = factory.createXMLIoChannel();
                xmlIoChannel.setName(ioChannel.getOriginalName());
                // For unmanaged channels the signal is the channel's original name, not
                // getSignalName as in the managed branch.
                xmlIoChannel.setSignal(ioChannel.getOriginalName());
                int id = ioChannel.getId() != -1 ? ioChannel.getId() : createId();
                xmlIoChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, id, ioChannel.getName(), String.valueOf(ioChannel.getBoard().getNodeNumber())));
                // Unmanaged I/O channels are written as neither measured nor hand-selected.
                xmlIoChannel.setIsMeasured(false);
                xmlIoChannel.setIsSelectedByHand(false);
                xmlIoChannel.setId(String.valueOf(id));
                xmlIoChannel.setUnit(ioChannel.getUnit());
                xmlIoChannel.setIsEnabled(ioChannel.isVisible());
                xmlIoChannel.setPhysicalOfset(ioChannel.getPhysicalOffset());
                xmlIoChannel.setPhysicalFactor(ioChannel.getPhysicalFactor());
                xmlIoChannel.setPhysicalUnit(ioChannel.getPhysicalUnit());
                xmlIoChannel.setHasPhysicalMinValue(ioChannel.isHasPhysicalMinValue());
                xmlIoChannel.setHasPhysicalMaxValue(ioChannel.isHasPhysicalMaxValue());
                xmlIoChannel.setLogicalOffset(ioChannel.getLogicalOffset());
                xmlIoChannel.setLogicalFactor(ioChannel.getLogicalFactor());
                xmlIoChannel.setLogicalUnit(ioChannel.getLogicalUnit());
                xmlIoChannel.setLogicalMinValue(ioChannel.getLogicalMinValue());
                xmlIoChannel.setLogicalMaxValue(ioChannel.getLogicalMaxValue());
                xmlIoChannel.setPhysicalMinValue(ioChannel.getPhysicalMinValue());
                xmlIoChannel.setPhysicalMaxValue(ioChannel.getPhysicalMaxValue());
                xmlIoChannel.setHasLogicalMinValue(ioChannel.isHasLogicalMinValue());
                xmlIoChannel.setHasLogicalMaxValue(ioChannel.isHasLogicalMaxValue());
                xmlIoChannel.setIsTransformed(ioChannel.isTransform());
                xmlIoChannel.setOffset(ioChannel.getOffset());
                xmlIoChannel.setFactor(ioChannel.getFactor());
                xmlIoChannel.setOriginalDataType(ioChannel.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                xmlIoChannel.setNetVarID((short) ioChannel.getNetVarID());
                xmlIoChannel.setNetVarSize((short) (ioChannel.getNetVarSize() * 8));
                xmlIoChannel.setNetVarScope(ioChannel.getNetVar().getScope().getAttribute().toUpperCase());
                xmlIoChannel.setStartBitPos(ioChannel.getStartBit());
                xmlIoChannel.setVariableSizeInBit((short) ioChannel.getSizeBit());
                xmlIoChannel.setSigned(ioChannel.isSigned());
                xmlIoChannel.setNode((byte) ioChannel.getBoard().getNodeNumber());
                xmlIoChannel.setViewType(ioChannel.getViewType().getAttribute().toUpperCase());
                xmlIoChannel.setIsEnabled(ioChannel.isVisible());
                xmlIoChannel.setSignal(ioChannel.getOriginalName());
                xmlBoard.getIoChannel().add(xmlIoChannel);
            }
            ioChannels.getBoard().add(xmlBoard);
        }
        return ioChannels;
    }

    /**
     * Writes one XML board per application board and adds only the managed application channels of
     * that board. Unlike events and I/O, board channels with no managed entry do not appear.
     */
    private XMLApplicationGroup buildApplicationGroup(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLApplicationGroup applicationGroup = factory.createXMLApplicationGroup();
        applicationGroup.setName(APP_CHANNELS);
        applicationGroup.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getAppFolder().getFolderType().getFolderName()));

        for (Board appBoard : pds.getAppBoards()) {
            XMLBoard3 xmlAppBoard = factory.createXMLBoard3();
            xmlAppBoard.setName(appBoard.getFullName());
            xmlAppBoard.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, appBoard.getFullName()));
            xmlAppBoard.setBoardRef(String.valueOf(appBoard.getNodeNumber()));
            xmlAppBoard.setAddressMode(String.valueOf(appBoard.getAddressSize()));
            // Falls back to an empty string when the software config, the filter file or its name
            // is null.
            xmlAppBoard.setFilterFileName(appBoard.getSwConfig() != null && appBoard.getSwConfig().getFilterFile() != null && appBoard.getSwConfig().getFilterFile().getName() != null ? appBoard.getSwConfig().getFilterFile().getName() : "");
            // The filter file date is written as 0.
            xmlAppBoard.setFilterFileDate(0L);
            // Writes "true" or "false" depending on whether a filter file is present.
            xmlAppBoard.setFilterFileFromPrz(String.valueOf(appBoard.getSwConfig() != null && appBoard.getSwConfig().getFilterFile() != null));
            xmlAppBoard.setCycleTime(String.valueOf(appBoard.getCycleTime().getId()));
            // Looked up by pds, so each board scans the whole managed list and keeps only its own
            // channels.
            List<ManagedChannel> channelList = chg.getManagedChannels().get(pds);

            if (channelList != null) {
                for (ManagedChannel managedChannel : channelList) {
                    if (managedChannel.getChannel() instanceof ProjectChannel) {
                        ProjectChannel pChannel = (ProjectChannel) managedChannel.getChannel();
                        if (pChannel.getProjectChannelType() == ProjectChannelType.APPLICATION) {
                            ApplicationChannel ac = (ApplicationChannel) pChannel;
                            // Compares boards by identity, whereas the event and I/O builders use
                            // equals.
                            if (ac.getBoard() == appBoard) {
                                // A data-store type of 2 produces a boolean variable channel
                                // without factor, offset, type or data-type fields. Any other type
                                // produces a full variable channel.
                                if (ac.getChannelTypeForDataStore() != 2) {
                                    XMLDlgEsraVariableChannel esraVariableChannel = factory.createXMLDlgEsraVariableChannel();
                                    esraVariableChannel.setName(ac.getOriginalName());
                                    esraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ac.getId(), ac.getName()));
                                    esraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                    esraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                    esraVariableChannel.setId(String.valueOf(ac.getId()));
                                    esraVariableChannel.setUnit(ac.getUnit());
                                    esraVariableChannel.setNode(ac.getBoard().getNodeNumber());
                                    esraVariableChannel.setVarName(ac.getOriginalName());
                                    esraVariableChannel.setAddress(ac.getAddress());
                                    esraVariableChannel.setIsTransformed(ac.isTransform());
                                    esraVariableChannel.setFactor(ac.getFactor());
                                    esraVariableChannel.setOffset(ac.getOffset());
                                    // Inside this branch the type is not 2, so 0 gives LONG and
                                    // any other value, for example 1, gives DOUBLE.
                                    esraVariableChannel.setOriginalDataType(ac.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                                    esraVariableChannel.setType(ac.getType().getTypeString());
                                    esraVariableChannel.setIsEnabled(ac.isVisible());
                                    esraVariableChannel.setCycleTime(ac.getCycleTime().getId());
                                    xmlAppBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().add(esraVariableChannel);
                                } else {
                                    // Boolean channels keep their visibility, node, variable name,
                                    // address and cycle time, but carry no scaling fields.
                                    XMLDlgBooleanEsraVariableChannel booleanEsraVariableChannel = factory.createXMLDlgBooleanEsraVariableChannel();
                                    booleanEsraVariableChannel.setName(ac.getOriginalName());
                                    booleanEsraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ac.getId(), ac.getName()));
                                    booleanEsraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                    booleanEsraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                    booleanEsraVariableChannel.setId(String.valueOf(ac.getId()));
                                    booleanEsraVariableChannel.setUnit(ac.getUnit());
                                    booleanEsraVariableChannel.setIsEnabled(ac.isVisible());
                                    booleanEsraVariableChannel.setNode(ac.getBoard().getNodeNumber());
                                    booleanEsraVariableChannel.setVarName(ac.getOriginalName());
                                    booleanEsraVariableChannel.setAddress(ac.getAddress());
                                    booleanEsraVariableChannel.setCycleTime(ac.getCycleTime().getId());
                                    xmlAppBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().add(booleanEsraVariableChannel);
                                }
                            }
                        }
                    }
                }
            }
            applicationGroup.getBoard().add(xmlAppBoard);
        }
        return applicationGroup;
    }

    /**
     * Groups the managed sniffed channels of each board under XML net variable nodes. Each node is
     * created the first time a variable with that net variable id and scope appears on the board,
     * and later variables are appended to it.
     */
    private XMLSniffedVariables buildSniffedVariables(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLSniffedVariables sniffedVariables = factory.createXMLSniffedVariables();
        sniffedVariables.setName(SV_CHANNELS);
        sniffedVariables.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getNvFolder().getFolderType().getFolderName()));

        for (Board svBoard : pds.getSvBoards()) {
            // Boards numbered 31 produce no XML board at all.
            if (svBoard.getNodeNumber() != 31) {
                XMLBoard2 xmlSvBoard = factory.createXMLBoard2();
                xmlSvBoard.setName(svBoard.getFullName());
                xmlSvBoard.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, svBoard.getFullName()));
                xmlSvBoard.setBoardRef(String.valueOf(svBoard.getNodeNumber()));
                // Same pds-keyed managed list for every board, filtered by board and type below.
                List<ManagedChannel> channelList = chg.getManagedChannels().get(pds);
                if (channelList != null) {
                    for (ManagedChannel managedChannel : channelList) {
                        if (managedChannel.getChannel() instanceof ProjectChannel) {
                            ProjectChannel pChannel = (ProjectChannel) managedChannel.getChannel();
                            if (pChannel.getProjectChannelType() == ProjectChannelType.SV) {
                                SniffedChannel sv = (SniffedChannel) pChannel;
                                // Only channels whose net variable id is 0 or more and whose board
                                // equals the current board are written.
                                if (sv.getNetVar().getNetVarID() > -1 && sv.getBoard().equals(svBoard)) {
                                    // Searches the net variables already added to this board for
                                    // one with the same id and scope. The stored scope is
                                    // uppercased, so it is lowercased for the comparison, which
                                    // therefore matches only an all-lowercase scope attribute.
                                    XMLNetvar netvar = xmlSvBoard.getNetvar().stream().filter(xmlNetvar -> (
                                            xmlNetvar.getNetVarID() == sv.getNetVar().getNetVarID()
                                                    && xmlNetvar.getNetVarScope().toLowerCase().equals(sv.getNetVar().getScope().getAttribute())
                                    )).findFirst().orElse(null);

                                    // The first variable of a net variable creates its node. Later
                                    // variables find it above and reuse it.
                                    if (netvar == null) {
                                        netvar = factory.createXMLNetvar();
                                        netvar.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, sv.getNetVar().toString()));
                                        netvar.setName(ST03AConfigurationHelper.getCanId(sv.getNetVar()));
                                        netvar.setNetVarID((short) sv.getNetVar().getNetVarID());
                                        netvar.setNetVarSize((short) sv.getNetVar().getNetVarSize());
                                        // The short cast binds to the size before the comparison,
                                        // so sizes above 8 give "extended" and sizes up to 8 give
                                        // "simple".
                                        netvar.setNetVarSizeType((short) sv.getNetVar().getNetVarSize() > 8 ? "extended" : "simple");
                                        netvar.setNetVarScope(sv.getNetVar().getScope().getAttribute().toUpperCase());
                                        xmlSvBoard.getNetvar().add(netvar);
                                    }

                                    XMLSniffedVariable sniffedVariable = factory.createXMLSniffedVariable();
                                    // checkName is called with the original name, and its result
                                    // is used as both name and alias.
                                    String name = ST03AConfigurationHelper.checkName(aliasNameMap, sv.getId(), sv.getOriginalName());
                                    sniffedVariable.setName(name);
                                    sniffedVariable.setAliasName(name);
                                    sniffedVariable.setId(String.valueOf(sv.getId()));
                                    sniffedVariable.setIsMeasured(managedChannel.isSelected());
                                    sniffedVariable.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                    sniffedVariable.setUnit(sv.getUnit());
                                    // Start bit and bit size are narrowed to byte.
                                    sniffedVariable.setStartBitPos((byte) sv.getStartBit());
                                    sniffedVariable.setVariableSizeInBit((byte) sv.getSizeBit());
                                    sniffedVariable.setSigned(sv.isSigned());
                                    // The colour index is the number of variables already in this
                                    // net variable before this one is added, so the first gets
                                    // getColor(0) and the second getColor(1).
                                    sniffedVariable.setColor(ST03AConfigurationHelper.getColor(netvar.getSniffedVariable().size()));
                                    sniffedVariable.setIsTransformed(sv.isTransform());
                                    sniffedVariable.setFactor(sv.getFactor());
                                    sniffedVariable.setOffset(sv.getOffset());
                                    sniffedVariable.setIsEnabled(true);
                                    sniffedVariable.setOriginalDataType(sv.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                                    netvar.getSniffedVariable().add(sniffedVariable);
                                }
                            }
                        }
                    }
                }
                sniffedVariables.getBoard().add(xmlSvBoard);
            }
        }
        return sniffedVariables;
    }

    /**
     * Writes two fixed system channels, LostData and Bound, with ids just above the largest id in
     * aliasNameMap. This method does not add those ids to the map.
     */
    private XMLSystemChannels buildSystemChannels(MeasurementConfigurationData mcd, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLSystemChannels systemChannels = factory.createXMLSystemChannels();
        // For example, keys {4, 9} give 10 for LostData and 11 for Bound. An empty map gives 1 and
        // 2.
        int maxUsedId = !aliasNameMap.isEmpty() ? Collections.max(aliasNameMap.keySet()) + 1 : 1;

        XMLSystemChannel lostData = factory.createXMLSystemChannel();
        lostData.setAliasName("LostData");
        lostData.setName("LostData");
        // Post-increment, so Bound below gets the next id.
        lostData.setId(String.valueOf(maxUsedId++));
        lostData.setIsEnabled(Boolean.TRUE);
        lostData.setIsMeasured(false);
        lostData.setIsSelectedByHand(false);
        // Type id 1 for LostData and 2 for Bound distinguish the two system channels.
        lostData.setTypeID(1);
        lostData.setUnit("");
        systemChannels.getSystemChannel().add(lostData);

        XMLSystemChannel bound = factory.createXMLSystemChannel();
        bound.setAliasName("Bound");
        bound.setName("timoOutOfBound");
        bound.setId(String.valueOf(maxUsedId));
        bound.setIsEnabled(Boolean.TRUE);
        bound.setIsMeasured(false);
        bound.setIsSelectedByHand(false);
        bound.setTypeID(2);
        bound.setUnit("");
        systemChannels.getSystemChannel().add(bound);
        return systemChannels;
    }

    /**
     * Writes one trigger element for each managed DlgTriggerChannel of pds. Each element carries
     * the trigger's timing, mode and resolution, its rewritten condition, its display window
     * properties and references to its assigned channels.
     */
    private XMLTriggers buildTriggers(MeasurementContainer mc, MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap) {
        XMLTriggers xmlTriggers = factory.createXMLTriggers();
        xmlTriggers.setName(DLG_TRIGGERS);
        xmlTriggers.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, pds.getDlgTriggerFolder().getFolderType().getFolderName()));
        List<ManagedChannel> channelList = chg.getManagedChannels().get(pds);

        if (channelList != null) {
            // The handler and builder are created only when there is a managed list, and are
            // shared by every trigger's condition rewriting.
            MLSHandler mlsHandler = new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(), mc.getProperties().getMcc().getChannelHandler());
            ExpressionBuilder builder = ST03AConfigurationHelper.createBuilder(mcd, mc.getProperties().getMcc(), chg, mlsHandler);

            for (ManagedChannel managedChannel : channelList) {
                if (managedChannel.getChannel() instanceof DlgTriggerChannel) {
                    DlgTriggerChannel dlgTrigger = (DlgTriggerChannel) managedChannel.getChannel();
                    XMLTrigger xmlTrigger = factory.createXMLTrigger();
                    xmlTrigger.setName(dlgTrigger.getOriginalName());
                    xmlTrigger.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, dlgTrigger.getId(), dlgTrigger.getName()));
                    xmlTrigger.setIsMeasured(managedChannel.isSelected());
                    xmlTrigger.setIsSelectedByHand(managedChannel.isSelectedByHand());
                    xmlTrigger.setId(String.valueOf(dlgTrigger.getId()));
                    xmlTrigger.setUnit(dlgTrigger.getUnit());
                    // The condition goes through the same minimum-path rewriting as expressions,
                    // but the physical and electrical prefixes are kept.
                    xmlTrigger.setTriggerCondition(ST03AConfigurationHelper.getMinimumPathExpression(chg, mlsHandler, builder, aliasNameMap, dlgTrigger.getCondition()));
                    // Active is written as the string "1" for selected triggers and "0" otherwise.
                    xmlTrigger.setActive(managedChannel.isSelected() ? "1" : "0");
                    xmlTrigger.setMode(dlgTrigger.getMode().getID());
                    xmlTrigger.setPreTime(dlgTrigger.getPreTriggerTime());
                    xmlTrigger.setPreTimeUnit(dlgTrigger.getPreTimeUnit().getText());
                    xmlTrigger.setPostTime(dlgTrigger.getPostTriggerTime());
                    xmlTrigger.setPostTimeUnit(dlgTrigger.getPostTimeUnit().getText());
                    xmlTrigger.setTriggerId(String.valueOf(dlgTrigger.getTriggerId()));
                    xmlTrigger.setResolution(dlgTrigger.getResolution().getId());
                    xmlTrigger.setIgnoreUnchangedData(dlgTrigger.isIgnoreUnchangedData());
                    xmlTrigger.setIsEnabled(Boolean.TRUE);
                    xmlTrigger.setIsMeasured(managedChannel.isSelected());
                    xmlTrigger.setIsSelectedByHand(managedChannel.isSelectedByHand());

                    // Each trigger gets its own display window properties. That method needs at
                    // least one trigger window registered for this trigger in the display
                    // configuration.
                    XMLDisplayWindowProperties xmlDisplayWindowProperties = createDisplayWindowProperties(mc.getChartDataContainer(), mcd, chg, pds, factory, aliasNameMap, dlgTrigger);
                    xmlTrigger.setDisplayWindowProperties(xmlDisplayWindowProperties);

                    XMLAssignedChannels assignedChannels = factory.createXMLAssignedChannels();

                    for (ManagedChannel assignedCh : dlgTrigger.getAssignedChannels()) {
                        XMLAssignedChannel assignedChannel = factory.createXMLAssignedChannel();
                        // Assigned channels are referenced by the name found for their id in
                        // aliasNameMap, not by id.
                        assignedChannel.setChannelRef(ST03AConfigurationHelper.getChannelName(aliasNameMap, assignedCh.getChannel().getId()));
                        assignedChannels.getAssignedChannel().add(assignedChannel);
                    }
                    xmlTrigger.setAssignedChannels(assignedChannels);
                    xmlTriggers.getTrigger().add(xmlTrigger);
                }
            }
        }
        return xmlTriggers;
    }

    /**
     * Takes one of two paths. If some chart group matches one of the trigger's windows by id, the
     * window and plot geometry come from that live chart data. Otherwise fixed defaults are
     * written from the window found by getWindowWithDlgTrigger, limited to MAX_PLOT_COUNT plots.
     */
    private XMLDisplayWindowProperties createDisplayWindowProperties(ChartDataContainer cdc, MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory, HashMap<Integer, String> aliasNameMap, DlgTriggerChannel dlgTrigger) {
        XMLDisplayWindowProperties xmlDisplayWindowProperties = factory.createXMLDisplayWindowProperties();
        // The cast assumes the configuration holds a DlgDisplayConfiguration.
        DlgDisplayConfiguration display = (DlgDisplayConfiguration) mcd.getDisplayConfiguration();
        // Chosen first as the fallback. It is replaced below when a chart group matches.
        MeasurementWindow tWindow = getWindowWithDlgTrigger(display, dlgTrigger);
        ChartGroupData cgdToWrite = null;

        if (cdc != null && !cdc.getChartGroupDataList().isEmpty()) {
            for (ChartGroupData cgd : cdc.getChartGroupDataList()) {
                // The first chart group, in list order, whose id equals the id of any of the
                // trigger's windows wins and stops the search.
                MeasurementWindow measWindow = display.getTriggerWindows().get(dlgTrigger).stream().filter(w -> cgd.getId() == w.getId()).findFirst().orElse(null);
                if (measWindow != null) {
                    tWindow = measWindow;
                    cgdToWrite = cgd;
                    break;
                }
            }
        }

        // Live chart data path: size, position and time range come from the chart group, while the
        // time cursor is reset to 0.
        if (cgdToWrite != null) {
            xmlDisplayWindowProperties.setIconified(false);
            xmlDisplayWindowProperties.setName(cgdToWrite.getName());
            xmlDisplayWindowProperties.setTimeCursorPosition(0L);
            xmlDisplayWindowProperties.setFromTime(cgdToWrite.getDisplayedHorizontalRange().getFromTime());
            xmlDisplayWindowProperties.setToTime(cgdToWrite.getDisplayedHorizontalRange().getToTime());
            xmlDisplayWindowProperties.setOnlineMode(false);
            // Each plot overwrites this, so the window ends up with the last plot's auto-scroll
            // setting.
            boolean verticalAutoScale = true;
            xmlDisplayWindowProperties.setWindowHeight(cgdToWrite.getHeight());
            xmlDisplayWindowProperties.setWindowWidth(cgdToWrite.getWidth());
            xmlDisplayWindowProperties.setWindowPositionX(cgdToWrite.getX());
            xmlDisplayWindowProperties.setWindowPositionY(cgdToWrite.getY());
            xmlDisplayWindowProperties.setVisibility(true);

            for (ChartPlotData cp : cgdToWrite.getPlots()) {
                // The plot is matched by id within the chosen window. A chart plot with no
                // matching measurement plot leaves measPlot null and throws on the next line.
                MeasurementPlot measPlot = tWindow.getPlots().stream().filter(p -> p.getId() == cp.getId()).findFirst().orElse(null);
                verticalAutoScale = measPlot.isVerticalAutoScrollEnabled();
                XMLPlotProperties plot = factory.createXMLPlotProperties();
                plot.setShowSamplesOnly(Boolean.FALSE);
                plot.setDrawGrid(Boolean.TRUE);
                plot.setType(measPlot.getType().toString().toUpperCase());
                plot.setErrorChannelsVisible(true);
                plot.setDividerLocation(cp.getDividerLocation());
                // setDiplayChannels sets channel list visibility again at its end, so that later
                // value replaces this one.
                plot.setChannelListVisible(cp.getMode() != ChartPlotData.MODE.DRAWING);
                // The channel list height is one less than the divider location, for example 16
                // for a divider at 17.
                plot.setChannelListHeight(cp.getDividerLocation() - 1);
                // The inset grows with the number of plots. For example, 3 plots and a height of
                // 300 give 300 - 21 = 279.
                plot.setGraphicsHeight(cp.getHeight() - cgdToWrite.getPlots().size() * BORDER);
                plot.setGraphicsWidth(cp.getWidth() - BORDER);
                plot.setPlotHeight(cp.getHeight());
                plot.setPlotWidth(cp.getWidth() - BORDER);

                // Starting at the Integer extremes lets any scale narrow the range. For example,
                // scales [0, 10] and [-5, 3] give -5 to 10.
                double verticalRangeLowerValue = Integer.MAX_VALUE;
                double verticalRangeUpperValue = Integer.MIN_VALUE;

                for (VerticalScaleData vsd : cp.getVerticalScaleDataList()) {
                    double lower = vsd.getDisplayedRange().getLowerValue();
                    double upper = vsd.getDisplayedRange().getUpperValue();

                    if (lower < verticalRangeLowerValue) {
                        verticalRangeLowerValue = lower;
                    }
                    if (upper > verticalRangeUpperValue) {
                        verticalRangeUpperValue = upper;
                    }
                }
                // With no vertical scales the extremes would be kept, so a default range of -1 to
                // 300 is used instead.
                if (cp.getVerticalScaleDataList().isEmpty()) {
                    verticalRangeLowerValue = -1.0;
                    verticalRangeUpperValue = 300.0;
                }
                // Logical plots always get 0 to 1, whatever the scales say.
                if (measPlot.getType().equals(MeasurementPlot.PlotType.LOGICAL)) {
                    verticalRangeLowerValue = 0.0;
                    verticalRangeUpperValue = 1.0;
                }
                plot.setVerticalRangeLowerValue(verticalRangeLowerValue);
                plot.setVerticalRangeUpperValue(verticalRangeUpperValue);
                // Sorts the plot's own channel list in place, descending by order, so orders 1, 3,
                // 2 become 3, 2, 1. This reordering stays on the configuration's plot.
                measPlot.getDisplayedChannels().sort((dCh1, dCh2) -> -Integer.compare(dCh1.getOrder(), dCh2.getOrder()));

                // These are starting values for setDiplayChannels. Changes it makes to them do not
                // come back here.
                boolean counter = true;
                boolean channelListVisible = false;
                DisplayedChannel.DrawingMode drawingMode = DisplayedChannel.DrawingMode.LINEAR;
                DisplayedChannel.DrawingOption drawingOption = DisplayedChannel.DrawingOption.X;
                setDiplayChannels(measPlot, factory, mcd, aliasNameMap, counter, plot, channelListVisible, drawingMode, drawingOption);
                xmlDisplayWindowProperties.getPlotProperties().add(plot);
            }
            xmlDisplayWindowProperties.setVerticalAutoScale(verticalAutoScale);
        } else {
            xmlDisplayWindowProperties.setIconified(false);
            xmlDisplayWindowProperties.setName(tWindow.getName());
            xmlDisplayWindowProperties.setTimeCursorPosition(0L);
            xmlDisplayWindowProperties.setFromTime(0L);
            xmlDisplayWindowProperties.setToTime(20000L);
            xmlDisplayWindowProperties.setOnlineMode(false);
            xmlDisplayWindowProperties.setWindowHeight(600);
            xmlDisplayWindowProperties.setWindowWidth(800);
            xmlDisplayWindowProperties.setVisibility(true);
            boolean verticalAutoScale = true;

            for (MeasurementPlot mPlot : tWindow.getPlots()) {
                // Plots past the first four are skipped, so verticalAutoScale reflects the last
                // plot actually written.
                if (xmlDisplayWindowProperties.getPlotProperties().size() < MAX_PLOT_COUNT) {
                    XMLPlotProperties plot = factory.createXMLPlotProperties();
                    verticalAutoScale = mPlot.isVerticalAutoScrollEnabled();
                    plot.setShowSamplesOnly(Boolean.FALSE);
                    plot.setDrawGrid(Boolean.TRUE);
                    // Fixed list height 16 and divider 17, matching the one-less rule of the
                    // chart-data branch.
                    plot.setChannelListHeight(16);
                    plot.setDividerLocation(17);
                    plot.setType(mPlot.getType().toString().toUpperCase());
                    plot.setErrorChannelsVisible(true);

                    // Logical plots get 0 to 1, and every other plot type gets the same -1 to 300
                    // default as a plot without scales.
                    if (mPlot.getType().equals(MeasurementPlot.PlotType.LOGICAL)) {
                        plot.setVerticalRangeLowerValue(0.0);
                        plot.setVerticalRangeUpperValue(1.0);
                    } else {
                        plot.setVerticalRangeLowerValue(-1.0);
                        plot.setVerticalRangeUpperValue(300.0);
                    }
                    boolean channelListVisible = false;
                    DisplayedChannel.DrawingMode drawingMode = DisplayedChannel.DrawingMode.LINEAR;
                    DisplayedChannel.DrawingOption drawingOption = DisplayedChannel.DrawingOption.X;
                    // Same in-place descending sort by order as in the chart-data branch.
                    mPlot.getDisplayedChannels().sort((dCh1, dCh2) -> -Integer.compare(dCh1.getOrder(), dCh2.getOrder()));
                    boolean counter = true;
                    setDiplayChannels(mPlot, factory, mcd, aliasNameMap, counter, plot, channelListVisible, drawingMode, drawingOption);
                    xmlDisplayWindowProperties.getPlotProperties().add(plot);
                }
            }
            xmlDisplayWindowProperties.setVerticalAutoScale(verticalAutoScale);
        }
        return xmlDisplayWindowProperties;
    }

    /**
     * Returns the first trigger window with a plot that displays a channel whose id equals the
     * trigger's id. If none does, it returns the trigger's first window. The display configuration
     * must hold a non-empty window list for this trigger; an empty list makes get(0) throw.
     */
    private MeasurementWindow getWindowWithDlgTrigger(DlgDisplayConfiguration display, DlgTriggerChannel dlgTrigger) {
        MeasurementWindow tWindow = null;
        for (MeasurementWindow window: display.getTriggerWindows().get(dlgTrigger)) {
            DisplayedChannel dCh = null;
            for (MeasurementPlot mPlot: window.getPlots()) {
                // Stops at the first plot that displays the trigger itself. The outer check then
                // takes this window.
                dCh = mPlot.getDisplayedChannels().stream()
                        .filter(ch -> ch.getId() == dlgTrigger.getId())
                        .findFirst().orElse(null);
                if (dCh != null) break;
            }
            if (dCh != null) {
                tWindow = window;
                break;
            }
        }

        // Falls back to the first registered window when no window displays the trigger.
        if (tWindow == null) {
            tWindow = display.getTriggerWindows().get(dlgTrigger).get(0);
        }
        return tWindow;
    }

    /**
     * Adds one XML channel to the plot for each displayed channel, in the list's current order.
     * Along the way it works out whether the channel list is visible and the final drawing mode
     * and option, then writes both. The boolean and enum parameters are local starting values, so
     * the caller never sees changes to them.
     */
    private void setDiplayChannels(MeasurementPlot measPlot, ObjectFactory factory, MeasurementConfigurationData mcd, HashMap<Integer, String> aliasNameMap, boolean counter, XMLPlotProperties plot, boolean channelListVisible, DisplayedChannel.DrawingMode drawingMode, DisplayedChannel.DrawingOption drawingOption) {
        for (DisplayedChannel dCh : measPlot.getDisplayedChannels()) {
            XMLDisplayableChannel channel = factory.createXMLDisplayableChannel();

            // The displayed channel is resolved through the configuration's id provider. The cast
            // assumes the element found is an IDSChannel.
            IDSChannel dsChannel = (IDSChannel) mcd.getMeasurementIdProvider().getMeasurementElement(dCh.getDisplayableChannel().getId());
            channel.setChannelAlias(ST03AConfigurationHelper.getChannelName(aliasNameMap, dsChannel.getId()));
            // A channel counts as displayed for CURVE and TABULAR_AND_CURVE, not for TABULAR
            // alone.
            channel.setIsDisplayed(dCh.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE || dCh.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE);
            Color color = dCh.getColor();
            channel.setColorR(color.getRed());
            channel.setColorG(color.getGreen());
            channel.setColorB(color.getBlue());
            channel.setFormat(dCh.getTextMode().getAttribute().toUpperCase());

            // The display transformer is written with factor 1.0 and offset 0.0 for every channel.
            XMLDisplayTransformer dt = factory.createXMLDisplayTransformer();
            dt.setFactor(1.0);
            dt.setOffset(0.0);

            // Only the first transformed channel that is not a trigger becomes the default.
            // Clearing counter makes every later one non-default; for example, with transformed
            // channels A and B, A is default and B is not.
            if (dsChannel instanceof TransformedDSChannel && !(dsChannel instanceof DlgTriggerChannel)) {
                dt.setIsDefault(counter);
                counter = false;
            } else {
                dt.setIsDefault(false);
            }
            channel.setDisplayTransformer(dt);
            plot.getDisplayableChannel().add(channel);

            // The list becomes visible once any channel is TABULAR or TABULAR_AND_CURVE and then
            // stays visible.
            if ((!channelListVisible && dCh.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR) || dCh.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
                channelListVisible = true;
            }

            // Both checks simply adopt the current channel's value, so the plot ends with the last
            // channel's mode and option. With no channels, the LINEAR and X starting values are
            // kept.
            if (dCh.getDrawingMode() != drawingMode) {
                drawingMode = dCh.getDrawingMode();
            }

            if (drawingOption != dCh.getDrawingOption()) {
                drawingOption = dCh.getDrawingOption();
            }
        }
        plot.setChannelListVisible(channelListVisible);
        // The mode string is derived from the last channel's drawing mode and option together with
        // the plot type.
        plot.setOfflineDrawingMode(setOfflineDrawingMode(measPlot, drawingMode, drawingOption));
    }

    /**
     * LOGICAL plots with HOLD and any option other than NONE, and ANALOG plots with LINEAR and any
     * option other than NONE, give SAMPLE_ONLY. Otherwise the mode and option alone decide. For
     * example, ANALOG with HOLD and NONE gives SAMPLE_AND_HOLD_INTERPOLATION, and LOGICAL with
     * LINEAR and X gives LINEAR_INTERPOLATION_WITH_SAMPLES.
     */
    private String setOfflineDrawingMode(MeasurementPlot plot, DisplayedChannel.DrawingMode drawingMode, DisplayedChannel.DrawingOption drawingOption) {
        if ((plot.getType() == MeasurementPlot.PlotType.LOGICAL && drawingMode == DisplayedChannel.DrawingMode.HOLD && drawingOption != DisplayedChannel.DrawingOption.NONE)
                || (plot.getType() == MeasurementPlot.PlotType.ANALOG && drawingMode == DisplayedChannel.DrawingMode.LINEAR && drawingOption != DisplayedChannel.DrawingOption.NONE)) {
            return SAMPLE_ONLY;
        } else {
            if (drawingMode == DisplayedChannel.DrawingMode.HOLD && drawingOption == DisplayedChannel.DrawingOption.NONE) {
                return SAMPLE_AND_HOLD_INTERPOLATION;
            } else if (drawingMode == DisplayedChannel.DrawingMode.HOLD && drawingOption != DisplayedChannel.DrawingOption.NONE) {
                return SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLE;
            } else if (drawingMode == DisplayedChannel.DrawingMode.LINEAR && drawingOption == DisplayedChannel.DrawingOption.NONE) {
                return LINEAR_INTERPOLATION;
            } else if (drawingMode == DisplayedChannel.DrawingMode.LINEAR && drawingOption != DisplayedChannel.DrawingOption.NONE) {
                return LINEAR_INTERPOLATION_WITH_SAMPLES;
            } else {
                // Reached only for drawing modes other than HOLD and LINEAR.
                return SAMPLE_ONLY;
            }
        }
    }

    /**
     * Returns the next id above the last one handed out that is not yet used by the id provider.
     */
    private int createId() {
        // Incrementing first means an id already returned is never returned again by this
        // instance, even if it is still free in the provider.
        measId++;
        // Skips every id the provider already maps. For example, with measId at 3500 and 3501 and
        // 3502 taken, the result is 3503.
        while (measurementIdProvider.getMeasurementElement(measId) != null) {
            measId++;
        }
        return measId;
    }
}
