package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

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
@XmlType(name = "", propOrder = {
        "printingUserProperties",
        "plotProperties"
})
public class XMLDisplayWindowProperties {

    // The explicit name keeps the capitalised element name PrintingUserProperties. Without it the
    // name would come from the field, and existing documents would no longer bind. The element is
    // optional: the field is null when it is absent, and a null value is left out on write.
    @XmlElement(name = "PrintingUserProperties")
    protected XMLPrintingUserProperties printingUserProperties;
    // Each list item is written as its own plotProperties element, with no wrapper. The element
    // name comes from the field name, so renaming the field changes the XML and must be mirrored
    // in propOrder. The required flag only affects the schema, and an empty list writes no element
    // at all.
    @XmlElement(required = true)
    protected List<XMLPlotProperties> plotProperties;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Unless schema validation is on, required=true is not enforced when reading. A missing
    // primitive attribute here or below leaves 0 or false instead of causing a failure.
    @XmlAttribute(name = "timeCursorPosition", required = true)
    protected long timeCursorPosition;
    // Any long value is accepted. Nothing here checks that fromTime is at most toTime, or that
    // timeCursorPosition lies between them.
    @XmlAttribute(name = "fromTime", required = true)
    protected long fromTime;
    @XmlAttribute(name = "toTime", required = true)
    protected long toTime;
    // A missing onlineMode, verticalAutoScale or iconified attribute reads as false, which cannot
    // be told apart from an explicit false.
    @XmlAttribute(name = "onlineMode", required = true)
    protected boolean onlineMode;
    @XmlAttribute(name = "verticalAutoScale", required = true)
    protected boolean verticalAutoScale;
    @XmlAttribute(name = "iconified", required = true)
    protected boolean iconified;
    // Size and position values are stored exactly as given. Nothing here checks their range or
    // sign.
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
        // The list is created on first access, so this getter never returns null. Because there is
        // no setter, callers change plotProperties only through the returned list.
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
