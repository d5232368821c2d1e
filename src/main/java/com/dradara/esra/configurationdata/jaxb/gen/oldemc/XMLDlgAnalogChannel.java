package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The attributes declared here are added to those of XMLChannel. offset and factor are primitives,
 * so they are always written, as 0 if unset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDlgAnalogChannel
    extends XMLChannel
{

    @XmlAttribute(name = "dlgId", required = true)
    protected int dlgId;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * The original minimum and maximum are optional wrapper values. While null, their attributes
     * are omitted.
     */
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * Unlike the primitive attributes, this required attribute is an object and stays null until
     * it is set.
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * This is a primitive flag, so it is always written, and false if never set.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the dlgId property.
     * 
     */
    public int getDlgId() {
        return dlgId;
    }

    /**
     * Sets the value of the dlgId property.
     * 
     */
    public void setDlgId(int value) {
        this.dlgId = value;
    }

    /**
     * Gets the value of the offset property.
     * 
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     */
    public void setOffset(double value) {
        this.offset = value;
    }

    /**
     * Gets the value of the originalMinimum property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOriginalMinimum() {
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOriginalMinimum(Double value) {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOriginalMaximum() {
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOriginalMaximum(Double value) {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDataType }
     *     
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDataType }
     *     
     */
    public void setOriginalDataType(XMLDataType value) {
        this.originalDataType = value;
    }

    /**
     * Gets the value of the factor property.
     * 
     */
    public double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     * 
     */
    public void setFactor(double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the isTransformed property.
     * 
     */
    public boolean isIsTransformed() {
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     * 
     */
    public void setIsTransformed(boolean value) {
        this.isTransformed = value;
    }

}
