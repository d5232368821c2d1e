/*
 * JAXB registry for the version-2 measurement configuration binding, with one no-argument factory
 * method per generated class. Each method returns a fresh instance with nothing set, so classes
 * holding a list start with a null list that their getter creates on first access. The
 * unmarshaller can use these methods to build objects while reading a document, and code that
 * builds a document by hand can call them instead of the constructors.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * The JAXB runtime needs this public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * Like every method here, returns an unattached instance; the caller links any children into
     * it.
     */
    public XMLV2MeasurementConfiguration createXMLV2MeasurementConfiguration() {
        return new XMLV2MeasurementConfiguration();
    }

    public XMLV2History createXMLV2History() {
        return new XMLV2History();
    }

    /**
     * The returned container's channelGroup list stays null until getChannelGroup is first called,
     * which then creates it empty.
     */
    public XMLV2ChannelGroups createXMLV2ChannelGroups() {
        return new XMLV2ChannelGroups();
    }

    public XMLV2Connections createXMLV2Connections() {
        return new XMLV2Connections();
    }

    public XMLV2GraphicalView createXMLV2GraphicalView() {
        return new XMLV2GraphicalView();
    }

    public XMLV2UISettings createXMLV2UISettings() {
        return new XMLV2UISettings();
    }

    public XMLV2McdInfos createXMLV2McdInfos() {
        return new XMLV2McdInfos();
    }

    public XMLV2Options createXMLV2Options() {
        return new XMLV2Options();
    }

    /**
     * The returned container lists chartGroupData items, each of them made by
     * createXMLV2ChartGroupData.
     */
    public XMLV2ChartDataContainer createXMLV2ChartDataContainer() {
        return new XMLV2ChartDataContainer();
    }

    public XMLV2MeasuredData createXMLV2MeasuredData() {
        return new XMLV2MeasuredData();
    }

    /**
     * Its channelStatistic list holds objects from createXMLV2ChannelStatistic, each with a
     * required int id and an optional Long lastTimeStamp that stays null when not set.
     */
    public XMLV2ChannelStatistics createXMLV2ChannelStatistics() {
        return new XMLV2ChannelStatistics();
    }

    public XMLV2PrintingUserProperties createXMLV2PrintingUserProperties() {
        return new XMLV2PrintingUserProperties();
    }

    public XMLV2View createXMLV2View() {
        return new XMLV2View();
    }

    public XMLV2TransformedChannel createXMLV2TransformedChannel() {
        return new XMLV2TransformedChannel();
    }

    public XMLV2ParserInfo createXMLV2ParserInfo() {
        return new XMLV2ParserInfo();
    }

    public XMLV2ChannelAttributes createXMLV2ChannelAttributes() {
        return new XMLV2ChannelAttributes();
    }

    public XMLV2Connection createXMLV2Connection() {
        return new XMLV2Connection();
    }

    /**
     * A double range fills the required range element inside each XMLV2ChannelRange.
     */
    public XMLV2DoubleRange createXMLV2DoubleRange() {
        return new XMLV2DoubleRange();
    }

    public XMLV2Descriptor createXMLV2Descriptor() {
        return new XMLV2Descriptor();
    }

    public XMLV2MeasuredChannelGroup createXMLV2MeasuredChannelGroup() {
        return new XMLV2MeasuredChannelGroup();
    }

    public XMLV2ConnectionChannelGroups createXMLV2ConnectionChannelGroups() {
        return new XMLV2ConnectionChannelGroups();
    }

    public XMLV2ConnectionChannelGroup createXMLV2ConnectionChannelGroup() {
        return new XMLV2ConnectionChannelGroup();
    }

    public XMLV2MeasuredChannels createXMLV2MeasuredChannels() {
        return new XMLV2MeasuredChannels();
    }

    public XMLV2MeasuredChannel createXMLV2MeasuredChannel() {
        return new XMLV2MeasuredChannel();
    }

    public XMLV2Property createXMLV2Property() {
        return new XMLV2Property();
    }

    public XMLV2Window createXMLV2Window() {
        return new XMLV2Window();
    }

    public XMLV2Plot createXMLV2Plot() {
        return new XMLV2Plot();
    }

    public XMLV2DisplayedChannel createXMLV2DisplayedChannel() {
        return new XMLV2DisplayedChannel();
    }

    public XMLV2PrintingAttribute createXMLV2PrintingAttribute() {
        return new XMLV2PrintingAttribute();
    }

    /**
     * A new statistic has id 0 and a null lastTimeStamp until they are set.
     */
    public XMLV2ChannelStatistic createXMLV2ChannelStatistic() {
        return new XMLV2ChannelStatistic();
    }

    public XMLV2FrameInfo createXMLV2FrameInfo() {
        return new XMLV2FrameInfo();
    }

    public XMLV2Time createXMLV2Time() {
        return new XMLV2Time();
    }

    public XMLV2FrameChannel createXMLV2FrameChannel() {
        return new XMLV2FrameChannel();
    }

    /**
     * Supplies the items for the chartGroupData list of XMLV2ChartDataContainer.
     */
    public XMLV2ChartGroupData createXMLV2ChartGroupData() {
        return new XMLV2ChartGroupData();
    }

    public XMLV2HorizontalRange createXMLV2HorizontalRange() {
        return new XMLV2HorizontalRange();
    }

    public XMLV2DisplayedHorizontalRange createXMLV2DisplayedHorizontalRange() {
        return new XMLV2DisplayedHorizontalRange();
    }

    public XMLV2ChartPlotsData createXMLV2ChartPlotsData() {
        return new XMLV2ChartPlotsData();
    }

    public XMLV2SplitPanes createXMLV2SplitPanes() {
        return new XMLV2SplitPanes();
    }

    public XMLV2SplitPane createXMLV2SplitPane() {
        return new XMLV2SplitPane();
    }

    public XMLV2ChartPlotData createXMLV2ChartPlotData() {
        return new XMLV2ChartPlotData();
    }

    public XMLV2TextualNotes createXMLV2TextualNotes() {
        return new XMLV2TextualNotes();
    }

    public XMLV2VerticalScale createXMLV2VerticalScale() {
        return new XMLV2VerticalScale();
    }

    public XMLV2SpreadCurvesInfo createXMLV2SpreadCurvesInfo() {
        return new XMLV2SpreadCurvesInfo();
    }

    /**
     * Lists XMLV2ChannelRange items, each pairing a double range with an int channelID.
     */
    public XMLV2ChannelRanges createXMLV2ChannelRanges() {
        return new XMLV2ChannelRanges();
    }

    /**
     * A new channel range has a null range and channelID 0; range is marked required, so it should
     * be set before marshalling.
     */
    public XMLV2ChannelRange createXMLV2ChannelRange() {
        return new XMLV2ChannelRange();
    }

    public XMLV2TextualNote createXMLV2TextualNote() {
        return new XMLV2TextualNote();
    }

    public XMLV2CspData createXMLV2CspData() {
        return new XMLV2CspData();
    }

    public XMLV2FolderInfo createXMLV2FolderInfo() {
        return new XMLV2FolderInfo();
    }

    public XMLV2OpenedFolder createXMLV2OpenedFolder() {
        return new XMLV2OpenedFolder();
    }

    public XMLV2MCP createXMLV2MCP() {
        return new XMLV2MCP();
    }

    public XMLV2Settings createXMLV2Settings() {
        return new XMLV2Settings();
    }

    public XMLV2ResourcePanel createXMLV2ResourcePanel() {
        return new XMLV2ResourcePanel();
    }

    /**
     * Supplies the items for the list held by XMLV2ChannelGroups.
     */
    public XMLV2ChannelGroup createXMLV2ChannelGroup() {
        return new XMLV2ChannelGroup();
    }

    /**
     * An XMLV2Channels instance lists XMLV2DataSource elements through getDataSource.
     */
    public XMLV2Channels createXMLV2Channels() {
        return new XMLV2Channels();
    }

    public XMLV2DataSource createXMLV2DataSource() {
        return new XMLV2DataSource();
    }

    /**
     * A new channel has channelRefID 0 and both selection flags false, the defaults of its
     * primitive fields.
     */
    public XMLV2Channel createXMLV2Channel() {
        return new XMLV2Channel();
    }

    public XMLV2HistoryRecord createXMLV2HistoryRecord() {
        return new XMLV2HistoryRecord();
    }

}
