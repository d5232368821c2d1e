package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes PrintingUserProperties before the plot elements. The primitive attributes are
 * always written, and an unset one appears as 0 or false rather than being omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "printingUserProperties", "plotProperties" })
public class XMLDisplayWindowProperties {

    // This is an optional child element; while it is null, nothing is written for it.
    @XmlElement(name = "PrintingUserProperties")
    protected XMLPrintingUserProperties printingUserProperties;
    // No name is given, so the element name defaults to the field name plotProperties. Each list
    // entry becomes one such element.
    @XmlElement(required = true)
    protected List<XMLPlotProperties> plotProperties;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Times are held as long. The builder always sets fromTime and toTime to 0 and onlineMode to
    // true.
    @XmlAttribute(name = "timeCursorPosition", required = true)
    protected long timeCursorPosition;
    @XmlAttribute(name = "fromTime", required = true)
    protected long fromTime;
    @XmlAttribute(name = "toTime", required = true)
    protected long toTime;
    @XmlAttribute(name = "onlineMode", required = true)
    protected boolean onlineMode;
    // The builder sets this to true when any plot in the window has vertical auto-scroll enabled.
    @XmlAttribute(name = "verticalAutoScale", required = true)
    protected boolean verticalAutoScale;
    @XmlAttribute(name = "iconified", required = true)
    protected boolean iconified;
    // Size and position are copied from the chart group data only. When the settings are built
    // from windows alone, they stay 0.
    @XmlAttribute(name = "windowWidth", required = true)
    protected int windowWidth;
    @XmlAttribute(name = "windowHeight", required = true)
    protected int windowHeight;
    @XmlAttribute(name = "windowPositionX", required = true)
    protected int windowPositionX;
    @XmlAttribute(name = "windowPositionY", required = true)
    protected int windowPositionY;
    @XmlAttribute(name = "visibility", required = true)
    protected boolean visibility;

    /**
     * Gets the value of the printingUserProperties property.
     * 
     * @return
     *     possible object is
     *     {@link XMLPrintingUserProperties }
     *     
     */
    public XMLPrintingUserProperties getPrintingUserProperties() {
        return printingUserProperties;
    }

    /**
     * Sets the value of the printingUserProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLPrintingUserProperties }
     *     
     */
    public void setPrintingUserProperties(XMLPrintingUserProperties value) {
        this.printingUserProperties = value;
    }

    /**
     * Gets the value of the plotProperties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the plotProperties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPlotProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLPlotProperties }
     * 
     * 
     */
    public List<XMLPlotProperties> getPlotProperties() {
        // The list is created on first access, so this never returns null. Calling the getter
        // alone leaves a non-null empty list.
        if (plotProperties == null) {
            plotProperties = new ArrayList<XMLPlotProperties>();
        }
        return this.plotProperties;
    }

    /**
     * Gets the value of the name property.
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
     * Sets the value of the name property.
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
     * Gets the value of the timeCursorPosition property.
     * 
     */
    public long getTimeCursorPosition() {
        return timeCursorPosition;
    }

    /**
     * Sets the value of the timeCursorPosition property.
     * 
     */
    public void setTimeCursorPosition(long value) {
        this.timeCursorPosition = value;
    }

    /**
     * Gets the value of the fromTime property.
     * 
     */
    public long getFromTime() {
        return fromTime;
    }

    /**
     * Sets the value of the fromTime property.
     * 
     */
    public void setFromTime(long value) {
        this.fromTime = value;
    }

    /**
     * Gets the value of the toTime property.
     * 
     */
    public long getToTime() {
        return toTime;
    }

    /**
     * Sets the value of the toTime property.
     * 
     */
    public void setToTime(long value) {
        this.toTime = value;
    }

    /**
     * Gets the value of the onlineMode property.
     * 
     */
    public boolean isOnlineMode() {
        return onlineMode;
    }

    /**
     * Sets the value of the onlineMode property.
     * 
     */
    public void setOnlineMode(boolean value) {
        this.onlineMode = value;
    }

    /**
     * Gets the value of the verticalAutoScale property.
     * 
     */
    public boolean isVerticalAutoScale() {
        return verticalAutoScale;
    }

    /**
     * Sets the value of the verticalAutoScale property.
     * 
     */
    public void setVerticalAutoScale(boolean value) {
        this.verticalAutoScale = value;
    }

    /**
     * Gets the value of the iconified property.
     * 
     */
    public boolean isIconified() {
        return iconified;
    }

    /**
     * Sets the value of the iconified property.
     * 
     */
    public void setIconified(boolean value) {
        this.iconified = value;
    }

    /**
     * Gets the value of the windowWidth property.
     * 
     */
    public int getWindowWidth() {
        return windowWidth;
    }

    /**
     * Sets the value of the windowWidth property.
     * 
     */
    public void setWindowWidth(int value) {
        this.windowWidth = value;
    }

    /**
     * Gets the value of the windowHeight property.
     * 
     */
    public int getWindowHeight() {
        return windowHeight;
    }

    /**
     * Sets the value of the windowHeight property.
     * 
     */
    public void setWindowHeight(int value) {
        this.windowHeight = value;
    }

    /**
     * Gets the value of the windowPositionX property.
     * 
     */
    public int getWindowPositionX() {
        return windowPositionX;
    }

    /**
     * Sets the value of the windowPositionX property.
     * 
     */
    public void setWindowPositionX(int value) {
        this.windowPositionX = value;
    }

    /**
     * Gets the value of the windowPositionY property.
     * 
     */
    public int getWindowPositionY() {
        return windowPositionY;
    }

    /**
     * Sets the value of the windowPositionY property.
     * 
     */
    public void setWindowPositionY(int value) {
        this.windowPositionY = value;
    }

    /**
     * Gets the value of the visibility property.
     * 
     */
    public boolean isVisibility() {
        return visibility;
    }

    /**
     * Sets the value of the visibility property.
     * 
     */
    public void setVisibility(boolean value) {
        this.visibility = value;
    }

}
