package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * notes and displayTransformer carry no annotation. Under FIELD access they become child elements
 * named after the fields, in this order. The remaining fields are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "notes",
    "displayTransformer"
})
public class XMLDisplayableChannel {

    // While this is null, no notes element is written. The builder never sets it.
    protected XMLNotes notes;
    protected XMLDisplayTransformer displayTransformer;
    @XmlAttribute(name = "channelAlias", required = true)
    protected String channelAlias;
    // The builder sets this to false only when the channel's display mode is NONE.
    @XmlAttribute(name = "isDisplayed", required = true)
    protected boolean isDisplayed;
    // The builder fills this with the upper-cased attribute of the channel's text mode.
    @XmlAttribute(name = "format", required = true)
    protected String format;
    // The three components come from java.awt.Color, so each lies in 0..255.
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
