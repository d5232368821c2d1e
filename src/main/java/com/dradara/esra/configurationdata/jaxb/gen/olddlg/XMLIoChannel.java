package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}XMLChannel">
 *       &lt;attribute name="node" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="viewType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="signal" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="subType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="physicalOfset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalUnit" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="physicalMinValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="hasPhysicalMinValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hasPhysicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="logicalOffset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalUnit" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="logicalMinValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="hasLogicalMinValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hasLogicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="startBitPos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="variableSizeInBit" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="signed" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMinimum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMaximum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalDataType" use="required" type="{}XMLDataType" />
 *       &lt;attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="isTransformed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLIoChannel
    extends XMLChannel
{

    /**
     * Field access means every annotated field is read and written by JAXB directly, without the
     * accessors. Wrapper-typed fields are optional: null means the attribute is omitted when
     * writing and was absent when reading. Required attributes held in primitives fall back to 0
     * or false when absent, unless a schema is set for validation.
     */
    @XmlAttribute(name = "node")
    protected Byte node;
    /**
     * The attribute name strings must match the XML exactly. Renaming a string, even to correct
     * spelling, stops existing files from being read into that field.
     */
    @XmlAttribute(name = "viewType")
    protected String viewType;
    /**
     * The schema type is anySimpleType, so the text is kept as a plain string with no parsing or
     * type check.
     */
    @XmlAttribute(name = "signal")
    @XmlSchemaType(name = "anySimpleType")
    protected String signal;
    @XmlAttribute(name = "subType")
    protected String subType;
    /**
     * The attribute name is spelled with a single "f" and the getter and setter follow it.
     * Documents using that spelling only load if the spelling is kept here.
     */
    @XmlAttribute(name = "physicalOfset", required = true)
    protected double physicalOfset;
    @XmlAttribute(name = "physicalFactor", required = true)
    protected double physicalFactor;
    @XmlAttribute(name = "physicalUnit")
    protected String physicalUnit;
    @XmlAttribute(name = "physicalMinValue")
    protected Double physicalMinValue;
    @XmlAttribute(name = "physicalMaxValue")
    protected Double physicalMaxValue;
    /**
     * Set independently of physicalMinValue. Neither setter updates or checks the other, so the
     * flag and the value can disagree.
     */
    @XmlAttribute(name = "hasPhysicalMinValue")
    protected Boolean hasPhysicalMinValue;
    /**
     * Like hasPhysicalMinValue, this is not tied to physicalMaxValue by any code in this class.
     */
    @XmlAttribute(name = "hasPhysicalMaxValue")
    protected Boolean hasPhysicalMaxValue;
    @XmlAttribute(name = "logicalOffset", required = true)
    protected double logicalOffset;
    @XmlAttribute(name = "logicalFactor", required = true)
    protected double logicalFactor;
    @XmlAttribute(name = "logicalUnit")
    protected String logicalUnit;
    @XmlAttribute(name = "logicalMinValue")
    protected Double logicalMinValue;
    @XmlAttribute(name = "logicalMaxValue")
    protected Double logicalMaxValue;
    /**
     * Not linked to logicalMinValue or logicalMaxValue; callers keep the flags and the values
     * consistent.
     */
    @XmlAttribute(name = "hasLogicalMinValue")
    protected Boolean hasLogicalMinValue;
    @XmlAttribute(name = "hasLogicalMaxValue")
    protected Boolean hasLogicalMaxValue;
    /**
     * The schema says unsignedByte, 0 to 255, which a short holds. The same holds for netVarSize
     * and variableSizeInBit.
     */
    @XmlAttribute(name = "netVarID", required = true)
    protected short netVarID;
    @XmlAttribute(name = "netVarSize", required = true)
    protected short netVarSize;
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;
    /**
     * A signed int. A negative start bit is not rejected here.
     */
    @XmlAttribute(name = "startBitPos", required = true)
    protected int startBitPos;
    @XmlAttribute(name = "variableSizeInBit", required = true)
    protected short variableSizeInBit;
    @XmlAttribute(name = "signed")
    protected Boolean signed;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * Required by the schema but held as a reference, so it stays null until set. A null value is
     * written as no attribute at all.
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * The getter is named isIsTransformed because the "is" prefix is added to a property name that
     * already starts with "is".
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the node property.
     * 
     * @return
     *     possible object is
     *     {@link Byte }
     *     
     */
    public Byte getNode() {
        // Null when the attribute was absent, not zero.
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     * @param value
     *     allowed object is
     *     {@link Byte }
     *     
     */
    public void setNode(Byte value) {
        this.node = value;
    }

    /**
     * Gets the value of the viewType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * Sets the value of the viewType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setViewType(String value) {
        this.viewType = value;
    }

    /**
     * Gets the value of the signal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignal() {
        return signal;
    }

    /**
     * Sets the value of the signal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignal(String value) {
        this.signal = value;
    }

    /**
     * Gets the value of the subType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubType() {
        return subType;
    }

    /**
     * Sets the value of the subType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubType(String value) {
        this.subType = value;
    }

    /**
     * Gets the value of the physicalOfset property.
     * 
     */
    public double getPhysicalOfset() {
        return physicalOfset;
    }

    /**
     * Sets the value of the physicalOfset property.
     * 
     */
    public void setPhysicalOfset(double value) {
        this.physicalOfset = value;
    }

    /**
     * Gets the value of the physicalFactor property.
     * 
     */
    public double getPhysicalFactor() {
        return physicalFactor;
    }

    /**
     * Sets the value of the physicalFactor property.
     * 
     */
    public void setPhysicalFactor(double value) {
        this.physicalFactor = value;
    }

    /**
     * Gets the value of the physicalUnit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhysicalUnit() {
        return physicalUnit;
    }

    /**
     * Sets the value of the physicalUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhysicalUnit(String value) {
        this.physicalUnit = value;
    }

    /**
     * Gets the value of the physicalMinValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPhysicalMinValue() {
        return physicalMinValue;
    }

    /**
     * Sets the value of the physicalMinValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPhysicalMinValue(Double value) {
    	this.physicalMinValue = value;
    }

    /**
     * Gets the value of the physicalMaxValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPhysicalMaxValue() {
        return physicalMaxValue;
    }

    /**
     * Sets the value of the physicalMaxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPhysicalMaxValue(Double value) {
        this.physicalMaxValue = value;
    }

    /**
     * Gets the value of the hasPhysicalMinValue property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasPhysicalMinValue() {
        // Returns null when the attribute was absent, not false. Unboxing the result straight into
        // a boolean throws NullPointerException.
        return hasPhysicalMinValue;
    }

    /**
     * Sets the value of the hasPhysicalMinValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasPhysicalMinValue(Boolean value) {
        this.hasPhysicalMinValue = value;
    }

    /**
     * Gets the value of the hasPhysicalMaxValue property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasPhysicalMaxValue() {
        return hasPhysicalMaxValue;
    }

    /**
     * Sets the value of the hasPhysicalMaxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasPhysicalMaxValue(Boolean value) {
        this.hasPhysicalMaxValue = value;
    }

    /**
     * Gets the value of the logicalOffset property.
     * 
     */
    public double getLogicalOffset() {
        return logicalOffset;
    }

    /**
     * Sets the value of the logicalOffset property.
     * 
     */
    public void setLogicalOffset(double value) {
        this.logicalOffset = value;
    }

    /**
     * Gets the value of the logicalFactor property.
     * 
     */
    public double getLogicalFactor() {
        return logicalFactor;
    }

    /**
     * Sets the value of the logicalFactor property.
     * 
     */
    public void setLogicalFactor(double value) {
        this.logicalFactor = value;
    }

    /**
     * Gets the value of the logicalUnit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogicalUnit() {
        return logicalUnit;
    }

    /**
     * Sets the value of the logicalUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogicalUnit(String value) {
        this.logicalUnit = value;
    }

    /**
     * Gets the value of the logicalMinValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getLogicalMinValue() {
        return logicalMinValue;
    }

    /**
     * Sets the value of the logicalMinValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setLogicalMinValue(Double value) {
        this.logicalMinValue = value;
    }

    /**
     * Gets the value of the logicalMaxValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getLogicalMaxValue() {
        return logicalMaxValue;
    }

    /**
     * Sets the value of the logicalMaxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setLogicalMaxValue(Double value) {
        this.logicalMaxValue = value;
    }

    /**
     * Gets the value of the hasLogicalMinValue property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasLogicalMinValue() {
        return hasLogicalMinValue;
    }

    /**
     * Sets the value of the hasLogicalMinValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasLogicalMinValue(Boolean value) {
        this.hasLogicalMinValue = value;
    }

    /**
     * Gets the value of the hasLogicalMaxValue property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasLogicalMaxValue() {
        return hasLogicalMaxValue;
    }

    /**
     * Sets the value of the hasLogicalMaxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasLogicalMaxValue(Boolean value) {
        this.hasLogicalMaxValue = value;
    }

    /**
     * Gets the value of the netVarID property.
     * 
     */
    public short getNetVarID() {
        return netVarID;
    }

    /**
     * Sets the value of the netVarID property.
     * 
     */
    public void setNetVarID(short value) {
        this.netVarID = value;
    }

    /**
     * Gets the value of the netVarSize property.
     * 
     */
    public short getNetVarSize() {
        return netVarSize;
    }

    /**
     * Sets the value of the netVarSize property.
     * 
     */
    public void setNetVarSize(short value) {
        this.netVarSize = value;
    }

    /**
     * Gets the value of the netVarScope property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetVarScope() {
        return netVarScope;
    }

    /**
     * Sets the value of the netVarScope property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetVarScope(String value) {
        this.netVarScope = value;
    }

    /**
     * Gets the value of the startBitPos property.
     * 
     */
    public int getStartBitPos() {
        return startBitPos;
    }

    /**
     * Sets the value of the startBitPos property.
     * 
     */
    public void setStartBitPos(int value) {
        this.startBitPos = value;
    }

    /**
     * Gets the value of the variableSizeInBit property.
     * 
     */
    public short getVariableSizeInBit() {
        return variableSizeInBit;
    }

    /**
     * Sets the value of the variableSizeInBit property.
     * 
     */
    public void setVariableSizeInBit(short value) {
        this.variableSizeInBit = value;
    }

    /**
     * Gets the value of the signed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSigned() {
        // Null means the attribute was absent. Code that needs a yes or no answer has to choose a
        // default itself.
        return signed;
    }

    /**
     * Sets the value of the signed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSigned(Boolean value) {
        this.signed = value;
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
