package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSu06AAnalogChannel extends XMLChannel {

    /**
     * With FIELD access JAXB binds these fields directly, so the XML names come from the
     * annotations, not the Java names. Required attributes that map to primitives read as false or
     * 0 when missing, because "required" is only checked when a schema is set for validation.
     */
    @XmlAttribute(name = "siTransformation", required = true)
    protected boolean siTransformation;
    /**
     * A BigInteger holds integer values of any size without overflow. It is null when the
     * attribute is absent.
     */
    @XmlAttribute(name = "channelId", required = true)
    protected BigInteger channelId;
    /**
     * The Java name is pt1Factor but the XML attribute is PT1Factor. The value is kept as raw
     * text, so nothing here parses it or checks its range.
     */
    @XmlAttribute(name = "PT1Factor")
    @XmlSchemaType(name = "anySimpleType")
    protected String pt1Factor;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * originalMinimum and originalMaximum are Double so that an omitted attribute stays null.
     * offset and factor, by contrast, read as 0.0. Nothing here enforces minimum <= maximum.
     */
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * isTransformed and siTransformation are separate flags, and no method in this class ties one
     * to the other.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the siTransformation property.
     * 
     */
    public boolean isSiTransformation() {
        return siTransformation;
    }

    /**
     * Sets the value of the siTransformation property.
     * 
     */
    public void setSiTransformation(boolean value) {
        this.siTransformation = value;
    }

    /**
     * Gets the value of the channelId property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getChannelId() {
        return channelId;
    }

    /**
     * Sets the value of the channelId property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setChannelId(BigInteger value) {
        this.channelId = value;
    }

    /**
     * Gets the value of the pt1Factor property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPT1Factor() {
        return pt1Factor;
    }

    /**
     * Sets the value of the pt1Factor property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPT1Factor(String value) {
        this.pt1Factor = value;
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
     * @return possible object is {@link Double }
     * 
     */
    public Double getOriginalMinimum() {
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     * 
     * @param value allowed object is {@link Double }
     * 
     */
    public void setOriginalMinimum(Double value) {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getOriginalMaximum() {
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     * 
     * @param value allowed object is {@link Double }
     * 
     */
    public void setOriginalMaximum(Double value) {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     * 
     * @return possible object is {@link XMLDataType }
     * 
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     * 
     * @param value allowed object is {@link XMLDataType }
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
        // The name isIsTransformed comes from the bean rule for boolean getters ("is" + property)
        // applied to a field that already starts with "is".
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
