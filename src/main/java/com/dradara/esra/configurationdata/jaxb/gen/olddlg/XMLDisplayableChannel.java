package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB binds the fields rather than the accessors. Unannotated fields such as
 * notes become child elements named after the field, written in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "notes",
        "displayTransformer"
})
public class XMLDisplayableChannel {

    // notes and displayTransformer are optional. Each is null when the element is absent on read
    // and is left out when null on write. Renaming either field changes its element name and must
    // be matched in propOrder.
    protected XMLNotes notes;
    protected XMLDisplayTransformer displayTransformer;
    @XmlAttribute(name = "channelAlias", required = true)
    protected String channelAlias;
    // If the attribute is missing and validation is off, isDisplayed reads as false, the same as
    // an explicit false.
    @XmlAttribute(name = "isDisplayed", required = true)
    protected boolean isDisplayed;
    @XmlAttribute(name = "format", required = true)
    protected String format;
    // colorR, colorG and colorB accept any int. Nothing here enforces a range.
    @XmlAttribute(name = "colorR", required = true)
    protected int colorR;
    @XmlAttribute(name = "colorG", required = true)
    protected int colorG;
    @XmlAttribute(name = "colorB", required = true)
    protected int colorB;

    /**
     * Gets the value of the notes property.
     *
     * @return
     *     possible object is
     *     {@link XMLNotes }
     *
     */
    public XMLNotes getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLNotes }
     *
     */
    public void setNotes(XMLNotes value) {
        this.notes = value;
    }

    /**
     * Gets the value of the displayTransformer property.
     *
     * @return
     *     possible object is
     *     {@link XMLDisplayTransformer }
     *
     */
    public XMLDisplayTransformer getDisplayTransformer() {
        return displayTransformer;
    }

    /**
     * Sets the value of the displayTransformer property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLDisplayTransformer }
     *
     */
    public void setDisplayTransformer(XMLDisplayTransformer value) {
        this.displayTransformer = value;
    }

    /**
     * Gets the value of the channelAlias property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getChannelAlias() {
        return channelAlias;
    }

    /**
     * Sets the value of the channelAlias property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setChannelAlias(String value) {
        this.channelAlias = value;
    }

    /**
     * Gets the value of the isDisplayed property.
     *
     */
    public boolean isIsDisplayed() {
        return isDisplayed;
    }

    /**
     * Sets the value of the isDisplayed property.
     *
     */
    public void setIsDisplayed(boolean value) {
        this.isDisplayed = value;
    }

    /**
     * Gets the value of the format property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the colorR property.
     *
     */
    public int getColorR() {
        return colorR;
    }

    /**
     * Sets the value of the colorR property.
     *
     */
    public void setColorR(int value) {
        this.colorR = value;
    }

    /**
     * Gets the value of the colorG property.
     *
     */
    public int getColorG() {
        return colorG;
    }

    /**
     * Sets the value of the colorG property.
     *
     */
    public void setColorG(int value) {
        this.colorG = value;
    }

    /**
     * Gets the value of the colorB property.
     *
     */
    public int getColorB() {
        return colorB;
    }

    /**
     * Sets the value of the colorB property.
     *
     */
    public void setColorB(int value) {
        this.colorB = value;
    }

}
