package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLEsraVariableChannel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLEsraVariableChannel
        extends XMLChannel {

    @XmlAttribute(name = "type", required = true)
    protected String type;
    /**
     * Holds text rather than a boolean; the builder always writes "true".
     */
    @XmlAttribute(name = "isEnabled")
    @XmlSchemaType(name = "anySimpleType")
    protected String isEnabled;
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    @XmlAttribute(name = "node", required = true)
    protected int node;
    /**
     * A long, so addresses beyond the int range fit.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;
    /**
     * Required primitives such as offset and factor are always written, as 0 when never set.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * Boxed Doubles: null means absent and the attribute is left out, unlike the primitive offset
     * and factor.
     */
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * The builder sets LONG for a source data-store type of 0 and DOUBLE for any other non-boolean
     * type.
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * Copied from the source channel's transform flag, together with its factor and offset.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;
    /**
     * Optional in the schema, but as primitives isSigned and length are always written, as false
     * and 0 when never set.
     */
    @XmlAttribute(name = "isSigned")
    protected boolean isSigned;
    @XmlAttribute(name = "length")
    protected int length;

    /**
     * Gets the value of the type property.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the isEnabled property.
     */
    public String getIsEnabled() {
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     */
    public void setIsEnabled(String value) {
        this.isEnabled = value;
    }

    /**
     * Gets the value of the varName property.
     */
    public String getVarName() {
        return varName;
    }

    /**
     * Sets the value of the varName property.
     */
    public void setVarName(String value) {
        this.varName = value;
    }

    /**
     * Gets the value of the node property.
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     */
    public void setNode(int value) {
        this.node = value;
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
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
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
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     */
    public void setIsTransformed(boolean value) {
        this.isTransformed = value;
    }

    /**
     * Gets the value of the isSigned property.
     */
    public boolean isIsSigned() {
        return isSigned;
    }

    /**
     * Sets the value of the isSigned property.
     */
    public void setIsSigned(boolean value) {
        this.isSigned = value;
    }

    /**
     * Gets the value of the length property.
     */
    public int getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     */
    public void setLength(int value) {
        this.length = value;
    }

}
