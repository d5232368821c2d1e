package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the v2 document. propOrder fixes the order of the child elements in written files; every
 * element field must be listed there, so adding or renaming one without updating propOrder makes
 * creating the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "history",
    "channelGroups",
    "connections",
    "graphicalView",
    "uiSettings",
    "mcdInfos",
    "options",
    "chartDataContainer",
    "measuredData",
    "channelStatistics",
    "printingUserProperties"
})
@XmlRootElement(name = "measurementConfiguration")
public class XMLV2MeasurementConfiguration {

	// The first seven elements are marked required, but that only shapes the schema; without
	// schema validation a document lacking one still loads with the field null, and a null field
	// is silently left out when writing.
	@XmlElement(required = true)
    protected XMLV2History history;
    @XmlElement(required = true)
    protected XMLV2ChannelGroups channelGroups;
    @XmlElement(required = true)
    protected XMLV2Connections connections;
    // Typed as XMLV2GraphicalView, so only that class, not some other kind of XMLV2View, can be
    // assigned here.
    @XmlElement(required = true)
    protected XMLV2GraphicalView graphicalView;
    // The XML name UISettings comes from this annotation, not from the field name, so renaming the
    // field leaves the file format unchanged.
    @XmlElement(name = "UISettings", required = true)
    protected XMLV2UISettings uiSettings;
    @XmlElement(required = true)
    protected XMLV2McdInfos mcdInfos;
    @XmlElement(required = true)
    protected XMLV2Options options;
    // These four elements are optional; each stays null when absent from the document, and callers
    // must check for null before use.
    protected XMLV2ChartDataContainer chartDataContainer;
    protected XMLV2MeasuredData measuredData;
    protected XMLV2ChannelStatistics channelStatistics;
    protected XMLV2PrintingUserProperties printingUserProperties;
    // The three attributes are optional text kept as read; absent ones stay null and are not
    // written back.
    @XmlAttribute(name = "comment")
    @XmlSchemaType(name = "anySimpleType")
    protected String comment;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "description")
    @XmlSchemaType(name = "anySimpleType")
    protected String description;

    /**
     * ruft den Wert der history-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2History }
     *     
     */
    public XMLV2History getHistory() {
        return history;
    }

    /**
     * legt den Wert der history-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2History }
     *     
     */
    public void setHistory(XMLV2History value) {
        // Replaces the whole history object; records added to the previous object through its live
        // list are not carried over.
        this.history = value;
    }

    /**
     * ruft den Wert der channelGroups-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ChannelGroups }
     *     
     */
    public XMLV2ChannelGroups getChannelGroups() {
        return channelGroups;
    }

    /**
     * legt den Wert der channelGroups-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ChannelGroups }
     *     
     */
    public void setChannelGroups(XMLV2ChannelGroups value) {
        this.channelGroups = value;
    }

    /**
     * ruft den Wert der connections-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2Connections }
     *     
     */
    public XMLV2Connections getConnections() {
        return connections;
    }

    /**
     * legt den Wert der connections-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2Connections }
     *     
     */
    public void setConnections(XMLV2Connections value) {
        this.connections = value;
    }

    /**
     * ruft den Wert der graphicalView-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2GraphicalView }
     *     
     */
    public XMLV2GraphicalView getGraphicalView() {
        return graphicalView;
    }

    /**
     * legt den Wert der graphicalView-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2GraphicalView }
     *     
     */
    public void setGraphicalView(XMLV2GraphicalView value) {
        this.graphicalView = value;
    }

    /**
     * ruft den Wert der uiSettings-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2UISettings }
     *     
     */
    public XMLV2UISettings getUISettings() {
        // Bean introspection keeps the two leading capitals, so tools see this property as
        // UISettings, not uiSettings.
        return uiSettings;
    }

    /**
     * legt den Wert der uiSettings-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2UISettings }
     *     
     */
    public void setUISettings(XMLV2UISettings value) {
        this.uiSettings = value;
    }

    /**
     * ruft den Wert der mcdInfos-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2McdInfos }
     *     
     */
    public XMLV2McdInfos getMcdInfos() {
        return mcdInfos;
    }

    /**
     * legt den Wert der mcdInfos-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2McdInfos }
     *     
     */
    public void setMcdInfos(XMLV2McdInfos value) {
        this.mcdInfos = value;
    }

    /**
     * ruft den Wert der options-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2Options }
     *     
     */
    public XMLV2Options getOptions() {
        return options;
    }

    /**
     * legt den Wert der options-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2Options }
     *     
     */
    public void setOptions(XMLV2Options value) {
        this.options = value;
    }

    /**
     * ruft den Wert der chartDataContainer-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ChartDataContainer }
     *     
     */
    public XMLV2ChartDataContainer getChartDataContainer() {
        return chartDataContainer;
    }

    /**
     * legt den Wert der chartDataContainer-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ChartDataContainer }
     *     
     */
    public void setChartDataContainer(XMLV2ChartDataContainer value) {
        this.chartDataContainer = value;
    }

    /**
     * ruft den Wert der measuredData-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2MeasuredData }
     *     
     */
    public XMLV2MeasuredData getMeasuredData() {
        // Unlike the list getters, none of these getters creates a missing object; measuredData is
        // null when the element is absent.
        return measuredData;
    }

    /**
     * legt den Wert der measuredData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2MeasuredData }
     *     
     */
    public void setMeasuredData(XMLV2MeasuredData value) {
        this.measuredData = value;
    }

    /**
     * ruft den Wert der channelStatistics-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ChannelStatistics }
     *     
     */
    public XMLV2ChannelStatistics getChannelStatistics() {
        return channelStatistics;
    }

    /**
     * legt den Wert der channelStatistics-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ChannelStatistics }
     *     
     */
    public void setChannelStatistics(XMLV2ChannelStatistics value) {
        this.channelStatistics = value;
    }

    /**
     * ruft den Wert der printingUserProperties-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2PrintingUserProperties }
     *     
     */
    public XMLV2PrintingUserProperties getPrintingUserProperties() {
        return printingUserProperties;
    }

    /**
     * legt den Wert der printingUserProperties-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2PrintingUserProperties }
     *     
     */
    public void setPrintingUserProperties(XMLV2PrintingUserProperties value) {
        this.printingUserProperties = value;
    }

    /**
     * ruft den Wert der comment-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * legt den Wert der comment-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * ruft den Wert der name-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * legt den Wert der name-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * ruft den Wert der description-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * legt den Wert der description-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
