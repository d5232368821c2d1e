package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLCustomEsraVariableChannel
        extends XMLChannel {

    /**
     * Marked required, but JAXB does not enforce this when unmarshalling without schema
     * validation, so a missing attribute leaves this field null.
     */
    @XmlAttribute(name = "relativeAddress", required = true)
    protected String relativeAddress;
    @XmlAttribute(name = "parentIdRef")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object parentIdRef;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    /**
     * This is a primitive, so an absent attribute reads as 0.0 and cannot be told apart from an
     * explicit zero. The same holds for factor.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * Boxed so absence is representable: null here means the attribute is left out on marshalling.
     * The same holds for originalMaximum.
     */
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * Written and read as the enum constant name, for example "LONG".
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * An absent attribute reads as false.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    /**
     * Primitive, so an absent attribute reads as 0, as does address below.
     */
    @XmlAttribute(name = "node", required = true)
    protected int node;
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the relativeAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRelativeAddress() {
        return relativeAddress;
    }

    /**
     * Sets the value of the relativeAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRelativeAddress(String value) {
        this.relativeAddress = value;
    }

    /**
     * Gets the value of the parentIdRef property.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getParentIdRef() {
        return parentIdRef;
    }

    /**
     * Sets the value of the parentIdRef property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setParentIdRef(Object value) {
        this.parentIdRef = value;
    }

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

    /**
     * Gets the value of the varName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVarName() {
        return varName;
    }

    /**
     * Sets the value of the varName property.
     *
     * @param value allowed object is
     *              {@link String }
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

}
