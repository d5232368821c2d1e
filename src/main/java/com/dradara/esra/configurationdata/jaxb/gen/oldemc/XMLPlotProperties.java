package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "displayableChannel" })
public class XMLPlotProperties {

    // Required only affects schema output. An empty list still marshals and simply produces no
    // displayableChannel elements.
    @XmlElement(required = true)
    protected List<XMLDisplayableChannel> displayableChannel;
    // The optional attributes use reference types so that absence stays visible. Null means the
    // attribute was missing, and a null field is omitted when marshalling.
    @XmlAttribute(name = "offlineDrawingMode")
    protected String offlineDrawingMode;
    // isShowSamplesOnly returns Boolean, not boolean. Unboxing it into a boolean throws
    // NullPointerException when the attribute was absent, so test for null first.
    @XmlAttribute(name = "showSamplesOnly")
    protected Boolean showSamplesOnly;
    // Same null rule as showSamplesOnly: isDrawGrid yields null for a missing attribute.
    @XmlAttribute(name = "drawGrid")
    protected Boolean drawGrid;
    // From here on every attribute is required. Only type can be null. The primitives read a
    // missing attribute as false or 0 and are always written back out.
    @XmlAttribute(name = "type", required = true)
    protected String type;
    @XmlAttribute(name = "errorChannelsVisible", required = true)
    protected boolean errorChannelsVisible;
    @XmlAttribute(name = "channelListVisible", required = true)
    protected boolean channelListVisible;
    @XmlAttribute(name = "dividerLocation", required = true)
    protected int dividerLocation;
    // The vertical range is two independent doubles. Nothing enforces lower below upper, so a
    // reversed or equal pair survives a round trip unchanged.
    @XmlAttribute(name = "verticalRangeLowerValue", required = true)
    protected double verticalRangeLowerValue;
    @XmlAttribute(name = "verticalRangeUpperValue", required = true)
    protected double verticalRangeUpperValue;
    // Sizes are plain ints with no bounds here. Zero or negative values are accepted and written
    // back as they are.
    @XmlAttribute(name = "channelListWidth", required = true)
    protected int channelListWidth;
    @XmlAttribute(name = "channelListHeight", required = true)
    protected int channelListHeight;
    @XmlAttribute(name = "graphicsWidth", required = true)
    protected int graphicsWidth;
    @XmlAttribute(name = "graphicsHeight", required = true)
    protected int graphicsHeight;
    @XmlAttribute(name = "plotWidth", required = true)
    protected int plotWidth;
    @XmlAttribute(name = "plotHeight", required = true)
    protected int plotHeight;

    /**
     * Gets the value of the displayableChannel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the displayableChannel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDisplayableChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLDisplayableChannel }
     * 
     * 
     * @return
     *     The value of the displayableChannel property.
     */
    public List<XMLDisplayableChannel> getDisplayableChannel() {
        // Lazily created, so the getter never returns null. Items added to the returned list are
        // marshalled with the object.
        if (displayableChannel == null) {
            displayableChannel = new ArrayList<XMLDisplayableChannel>();
        }
        return this.displayableChannel;
    }

    /**
     * Gets the value of the offlineDrawingMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOfflineDrawingMode() {
        return offlineDrawingMode;
    }

    /**
     * Sets the value of the offlineDrawingMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOfflineDrawingMode(String value) {
        this.offlineDrawingMode = value;
    }

    /**
     * Gets the value of the showSamplesOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowSamplesOnly() {
        // Returns the stored wrapper itself, which is null when the attribute was absent.
        return showSamplesOnly;
    }

    /**
     * Sets the value of the showSamplesOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowSamplesOnly(Boolean value) {
        this.showSamplesOnly = value;
    }

    /**
     * Gets the value of the drawGrid property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDrawGrid() {
        return drawGrid;
    }

    /**
     * Sets the value of the drawGrid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDrawGrid(Boolean value) {
        this.drawGrid = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the errorChannelsVisible property.
     * 
     */
    public boolean isErrorChannelsVisible() {
        return errorChannelsVisible;
    }

    /**
     * Sets the value of the errorChannelsVisible property.
     * 
     */
    public void setErrorChannelsVisible(boolean value) {
        this.errorChannelsVisible = value;
    }

    /**
     * Gets the value of the channelListVisible property.
     * 
     */
    public boolean isChannelListVisible() {
        return channelListVisible;
    }

    /**
     * Sets the value of the channelListVisible property.
     * 
     */
    public void setChannelListVisible(boolean value) {
        this.channelListVisible = value;
    }

    /**
     * Gets the value of the dividerLocation property.
     * 
     */
    public int getDividerLocation() {
        return dividerLocation;
    }

    /**
     * Sets the value of the dividerLocation property.
     * 
     */
    public void setDividerLocation(int value) {
        this.dividerLocation = value;
    }

    /**
     * Gets the value of the verticalRangeLowerValue property.
     * 
     */
    public double getVerticalRangeLowerValue() {
        return verticalRangeLowerValue;
    }

    /**
     * Sets the value of the verticalRangeLowerValue property.
     * 
     */
    public void setVerticalRangeLowerValue(double value) {
        this.verticalRangeLowerValue = value;
    }

    /**
     * Gets the value of the verticalRangeUpperValue property.
     * 
     */
    public double getVerticalRangeUpperValue() {
        return verticalRangeUpperValue;
    }

    /**
     * Sets the value of the verticalRangeUpperValue property.
     * 
     */
    public void setVerticalRangeUpperValue(double value) {
        this.verticalRangeUpperValue = value;
    }

    /**
     * Gets the value of the channelListWidth property.
     * 
     */
    public int getChannelListWidth() {
        return channelListWidth;
    }

    /**
     * Sets the value of the channelListWidth property.
     * 
     */
    public void setChannelListWidth(int value) {
        this.channelListWidth = value;
    }

    /**
     * Gets the value of the channelListHeight property.
     * 
     */
    public int getChannelListHeight() {
        return channelListHeight;
    }

    /**
     * Sets the value of the channelListHeight property.
     * 
     */
    public void setChannelListHeight(int value) {
        this.channelListHeight = value;
    }

    /**
     * Gets the value of the graphicsWidth property.
     * 
     */
    public int getGraphicsWidth() {
        return graphicsWidth;
    }

    /**
     * Sets the value of the graphicsWidth property.
     * 
     */
    public void setGraphicsWidth(int value) {
        this.graphicsWidth = value;
    }

    /**
     * Gets the value of the graphicsHeight property.
     * 
     */
    public int getGraphicsHeight() {
        return graphicsHeight;
    }

    /**
     * Sets the value of the graphicsHeight property.
     * 
     */
    public void setGraphicsHeight(int value) {
        this.graphicsHeight = value;
    }

    /**
     * Gets the value of the plotWidth property.
     * 
     */
    public int getPlotWidth() {
        return plotWidth;
    }

    /**
     * Sets the value of the plotWidth property.
     * 
     */
    public void setPlotWidth(int value) {
        this.plotWidth = value;
    }

    /**
     * Gets the value of the plotHeight property.
     * 
     */
    public int getPlotHeight() {
        return plotHeight;
    }

    /**
     * Sets the value of the plotHeight property.
     * 
     */
    public void setPlotHeight(int value) {
        this.plotHeight = value;
    }

}
