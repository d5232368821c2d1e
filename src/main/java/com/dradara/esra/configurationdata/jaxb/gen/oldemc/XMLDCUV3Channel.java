package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDCUV3Channel
        extends XMLChannel {

    @XmlAttribute(name = "type", required = true)
    protected String type;
    /**
     * Kept as raw text rather than boolean, so any value passes through unchanged. It is null when
     * absent.
     */
    @XmlAttribute(name = "isEnabled")
    @XmlSchemaType(name = "anySimpleType")
    protected String isEnabled;
    @XmlAttribute(name = "address", required = true)
    protected long address;
    /**
     * An absent attribute reads as 0.0. The builder copies offset and factor from the source
     * channel as they are.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * The builder sets LONG for data store type 0 and DOUBLE for every other non-boolean type.
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * The builder sets this from the source channel's transform flag. An absent attribute reads as
     * false.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the isEnabled property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIsEnabled() {
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIsEnabled(String value) {
        this.isEnabled = value;
    }

    /**
     * Gets the value of the address property.
     */
    public long getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     */
    public void setAddress(long value) {
        this.address = value;
    }

    /**
     * Gets the value of the offset property.
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     */
    public void setOffset(double value) {
        this.offset = value;
    }

    /**
     * Gets the value of the originalMinimum property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getOriginalMinimum() {
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setOriginalMinimum(Double value) {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getOriginalMaximum() {
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setOriginalMaximum(Double value) {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     *
     * @return possible object is
     * {@link XMLDataType }
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     *
     * @param value allowed object is
     *              {@link XMLDataType }
     */
    public void setOriginalDataType(XMLDataType value) {
        this.originalDataType = value;
    }

    /**
     * Gets the value of the factor property.
     */
    public double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     */
    public void setFactor(double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the isTransformed property.
     */
    public boolean isIsTransformed() {
        // The double "Is" comes from the attribute name isTransformed plus the boolean getter
        // prefix.
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     */
    public void setIsTransformed(boolean value) {
        this.isTransformed = value;
    }

}
