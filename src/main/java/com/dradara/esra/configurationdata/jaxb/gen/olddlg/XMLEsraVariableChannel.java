package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "esraVariableChannel")
@XmlSeeAlso({
        XMLEsraVariableChannel2 .class,
        XMLDlgEsraVariableChannel.class
})
public class XMLEsraVariableChannel
    extends XMLChannel
{

    // Missing required attributes are not rejected without validation. Primitives default to 0,
    // 0.0 or false, and varName and originalDataType stay null.
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    @XmlAttribute(name = "node", required = true)
    protected int node;
    // address is held as a long, so values above Integer.MAX_VALUE are kept, whereas node is
    // limited to the int range.
    @XmlAttribute(name = "address", required = true)
    protected long address;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    // originalMinimum and originalMaximum are Double wrappers so that an absent attribute is null
    // rather than 0.0. A null value is omitted on write, and nothing here checks that the minimum
    // is at most the maximum.
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the varName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVarName() {
        return varName;
    }

    /**
     * Sets the value of the varName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVarName(String value) {
        this.varName = value;
    }

    /**
     * Gets the value of the node property.
     *
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     *
     */
    public void setNode(int value) {
        this.node = value;
    }

    /**
     * Gets the value of the address property.
     *
     */
    public long getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     */
    public void setAddress(long value) {
        this.address = value;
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
