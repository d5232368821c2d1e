package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="horizontalRange" type="{}horizontalRange"/>
 *         &lt;element name="displayedHorizontalRange" type="{}displayedHorizontalRange"/>
 *         &lt;element name="chartPlotsData" type="{}chartPlotsData"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="width" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="height" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="x" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="y" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fullScreen" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="cursorPosition" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="hideNotes" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "horizontalRange",
    "displayedHorizontalRange",
    "chartPlotsData"
})
public class XMLV2ChartGroupData {

    @XmlElement(required = true)
    protected XMLV2HorizontalRange horizontalRange;
    @XmlElement(required = true)
    protected XMLV2DisplayedHorizontalRange displayedHorizontalRange;
    @XmlElement(required = true)
    protected XMLV2ChartPlotsData chartPlotsData;
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "width", required = true)
    protected int width;
    @XmlAttribute(name = "height", required = true)
    protected int height;
    @XmlAttribute(name = "x", required = true)
    protected int x;
    @XmlAttribute(name = "y", required = true)
    protected int y;
    @XmlAttribute(name = "fullScreen", required = true)
    protected boolean fullScreen;
    @XmlAttribute(name = "cursorPosition", required = true)
    protected long cursorPosition;
    @XmlAttribute(name = "hideNotes", required = true)
    protected boolean hideNotes;

    /**
     * Gets the value of the horizontalRange property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2HorizontalRange }
     *     
     */
    public XMLV2HorizontalRange getHorizontalRange() {
        return horizontalRange;
    }

    /**
     * Sets the value of the horizontalRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2HorizontalRange }
     *     
     */
    public void setHorizontalRange(XMLV2HorizontalRange value) {
        this.horizontalRange = value;
    }

    /**
     * Gets the value of the displayedHorizontalRange property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2DisplayedHorizontalRange }
     *     
     */
    public XMLV2DisplayedHorizontalRange getDisplayedHorizontalRange() {
        return displayedHorizontalRange;
    }

    /**
     * Sets the value of the displayedHorizontalRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2DisplayedHorizontalRange }
     *     
     */
    public void setDisplayedHorizontalRange(XMLV2DisplayedHorizontalRange value) {
        this.displayedHorizontalRange = value;
    }

    /**
     * Gets the value of the chartPlotsData property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ChartPlotsData }
     *     
     */
    public XMLV2ChartPlotsData getChartPlotsData() {
        return chartPlotsData;
    }

    /**
     * Sets the value of the chartPlotsData property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ChartPlotsData }
     *     
     */
    public void setChartPlotsData(XMLV2ChartPlotsData value) {
        this.chartPlotsData = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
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
     * Gets the value of the width property.
     * 
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     */
    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     * 
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     */
    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Gets the value of the x property.
     * 
     */
    public int getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     */
    public void setX(int value) {
        this.x = value;
    }

    /**
     * Gets the value of the y property.
     * 
     */
    public int getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     */
    public void setY(int value) {
        this.y = value;
    }

    /**
     * Gets the value of the fullScreen property.
     * 
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Sets the value of the fullScreen property.
     * 
     */
    public void setFullScreen(boolean value) {
        this.fullScreen = value;
    }

    /**
     * Gets the value of the cursorPosition property.
     * 
     */
    public long getCursorPosition() {
        return cursorPosition;
    }

    /**
     * Sets the value of the cursorPosition property.
     * 
     */
    public void setCursorPosition(long value) {
        this.cursorPosition = value;
    }

    /**
     * Gets the value of the hideNotes property.
     * 
     */
    public boolean isHideNotes() {
        return hideNotes;
    }

    /**
     * Sets the value of the hideNotes property.
     * 
     */
    public void setHideNotes(boolean value) {
        this.hideNotes = value;
    }

}
