package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * ESRA specific implementation of SB06 File Channel
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSb06Channel extends XMLChannel {

    /**
     * With FIELD access JAXB binds these fields directly; the getters and setters play no part in
     * marshalling.
     */
    @XmlAttribute(name = "boardRef")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;
    @XmlAttribute(name = "isGPSUTC")
    @XmlSchemaType(name = "anySimpleType")
    protected String isGPSUTC;
    /**
     * The XML attribute is named PT1Factor while the field is pt1Factor. Renaming the field does
     * not change the XML name, but changing the annotation does.
     */
    @XmlAttribute(name = "PT1Factor")
    @XmlSchemaType(name = "anySimpleType")
    protected String pt1Factor;
    @XmlAttribute(name = "expressionRef")
    @XmlSchemaType(name = "anySimpleType")
    protected String expressionRef;
    /**
     * Required primitive byte attributes are always written and default to 0 when never set. They
     * hold only -128 to 127, so a value such as 200 bits cannot be stored.
     */
    @XmlAttribute(name = "startBitPos", required = true)
    protected byte startBitPos;
    @XmlAttribute(name = "variableSizeInBit", required = true)
    protected byte variableSizeInBit;
    /**
     * A Boolean wrapper: the attribute is left out of the XML when this is null.
     */
    @XmlAttribute(name = "signed")
    protected Boolean signed;
    @XmlAttribute(name = "netVarID", required = true)
    protected byte netVarID;
    @XmlAttribute(name = "netVarSizeInBit", required = true)
    protected byte netVarSizeInBit;
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;
    /**
     * Offset and factor are required primitives, so an unset channel is written as offset 0.0 and
     * factor 0.0.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * Minimum and maximum are optional. A null value omits the attribute, which unlike 0.0 is a
     * distinct state.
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
     * A required primitive, written as false when it was never set.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the boardRef property.
     *
     * @return possible object is {@link String }
     */
    public String getBoardRef() {
        return boardRef;
    }

    /**
     * Sets the value of the boardRef property.
     *
     * @param value allowed object is {@link String }
     */
    public void setBoardRef(String value) {
        this.boardRef = value;
    }

    /**
     * Gets the value of the isGPSUTC property.
     *
     * @return possible object is {@link String }
     */
    public String getIsGPSUTC() {
        return isGPSUTC;
    }

    /**
     * Sets the value of the isGPSUTC property.
     *
     * @param value allowed object is {@link String }
     */
    public void setIsGPSUTC(String value) {
        this.isGPSUTC = value;
    }

    /**
     * Gets the value of the pt1Factor property.
     *
     * @return possible object is {@link String }
     */
    public String getPT1Factor() {
        return pt1Factor;
    }

    /**
     * Sets the value of the pt1Factor property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPT1Factor(String value) {
        this.pt1Factor = value;
    }

    /**
     * Gets the value of the expressionRef property.
     *
     * @return possible object is {@link String }
     */
    public String getExpressionRef() {
        return expressionRef;
    }

    /**
     * Sets the value of the expressionRef property.
     *
     * @param value allowed object is {@link String }
     */
    public void setExpressionRef(String value) {
        this.expressionRef = value;
    }

    /**
     * Gets the value of the startBitPos property.
     */
    public byte getStartBitPos() {
        return startBitPos;
    }

    /**
     * Sets the value of the startBitPos property.
     */
    public void setStartBitPos(byte value) {
        this.startBitPos = value;
    }

    /**
     * Gets the value of the variableSizeInBit property.
     */
    public byte getVariableSizeInBit() {
        return variableSizeInBit;
    }

    /**
     * Sets the value of the variableSizeInBit property.
     */
    public void setVariableSizeInBit(byte value) {
        this.variableSizeInBit = value;
    }

    /**
     * Gets the value of the signed property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isSigned() {
        // May return null when the attribute was absent. Unboxing the result without a check then
        // throws.
        return signed;
    }

    /**
     * Sets the value of the signed property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setSigned(Boolean value) {
        this.signed = value;
    }

    /**
     * Gets the value of the netVarID property.
     */
    public byte getNetVarID() {
        return netVarID;
    }

    /**
     * Sets the value of the netVarID property.
     */
    public void setNetVarID(byte value) {
        this.netVarID = value;
    }

    /**
     * Gets the value of the netVarSizeInBit property.
     */
    public byte getNetVarSizeInBit() {
        return netVarSizeInBit;
    }

    /**
     * Sets the value of the netVarSizeInBit property.
     */
    public void setNetVarSizeInBit(byte value) {
        this.netVarSizeInBit = value;
    }

    /**
     * Gets the value of the netVarScope property.
     *
     * @return possible object is {@link String }
     */
    public String getNetVarScope() {
        return netVarScope;
    }

    /**
     * Sets the value of the netVarScope property.
     *
     * @param value allowed object is {@link String }
     */
    public void setNetVarScope(String value) {
        this.netVarScope = value;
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
     * @return possible object is {@link Double }
     */
    public Double getOriginalMinimum() {
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setOriginalMinimum(Double value) {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     *
     * @return possible object is {@link Double }
     */
    public Double getOriginalMaximum() {
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setOriginalMaximum(Double value) {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     *
     * @return possible object is {@link XMLDataType }
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     *
     * @param value allowed object is {@link XMLDataType }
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
        // The doubled "Is" follows from the field name isTransformed and the "is" prefix for
        // boolean getters.
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     */
    public void setIsTransformed(boolean value) {
        this.isTransformed = value;
    }
}
