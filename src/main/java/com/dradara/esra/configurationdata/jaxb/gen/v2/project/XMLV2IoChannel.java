package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}transformedChannel">
 *       &lt;attribute name="signalName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hasLogicalMinValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hasLogicalMaxValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hasPhysicalMinValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hasPhysicalMaxValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="logicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalOffset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalMinValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalMaxValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="logicalUnit" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="physicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalOffset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalMinValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalMaxValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="physicalUnit" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="signed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="viewType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="visible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="sizeBit" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="startBit" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2IoChannel
    extends XMLV2TransformedChannel
{

    /**
     * The value is read and written as an attribute string. Since a String field has no default,
     * an absent signalName leaves it null.
     */
    @XmlAttribute(name = "signalName", required = true)
    protected String signalName;
    /**
     * The four has flags are separate attributes. Nothing in this class ties a flag to its min or
     * max value, so a min or max is kept and written even when its flag is false.
     */
    @XmlAttribute(name = "hasLogicalMinValue", required = true)
    protected boolean hasLogicalMinValue;
    @XmlAttribute(name = "hasLogicalMaxValue", required = true)
    protected boolean hasLogicalMaxValue;
    @XmlAttribute(name = "hasPhysicalMinValue", required = true)
    protected boolean hasPhysicalMinValue;
    @XmlAttribute(name = "hasPhysicalMaxValue", required = true)
    protected boolean hasPhysicalMaxValue;
    /**
     * These are xs:double attributes held as primitives. An absent factor or offset reads as 0.0,
     * so a missing value cannot be told apart from an explicit zero.
     */
    @XmlAttribute(name = "logicalFactor", required = true)
    protected double logicalFactor;
    @XmlAttribute(name = "logicalOffset", required = true)
    protected double logicalOffset;
    /**
     * The minimum and maximum are stored as given. Nothing here checks that the minimum is below
     * the maximum.
     */
    @XmlAttribute(name = "logicalMinValue", required = true)
    protected double logicalMinValue;
    @XmlAttribute(name = "logicalMaxValue", required = true)
    protected double logicalMaxValue;
    /**
     * Unit strings are kept as they are, including an empty string, and are null when the
     * attribute is absent.
     */
    @XmlAttribute(name = "logicalUnit", required = true)
    protected String logicalUnit;
    /**
     * The physical values follow the same rules as the logical ones: an absent value reads as 0.0,
     * and nothing in this class converts between the logical and physical values.
     */
    @XmlAttribute(name = "physicalFactor", required = true)
    protected double physicalFactor;
    @XmlAttribute(name = "physicalOffset", required = true)
    protected double physicalOffset;
    @XmlAttribute(name = "physicalMinValue", required = true)
    protected double physicalMinValue;
    @XmlAttribute(name = "physicalMaxValue", required = true)
    protected double physicalMaxValue;
    @XmlAttribute(name = "physicalUnit", required = true)
    protected String physicalUnit;
    /**
     * An absent signed attribute reads as false.
     */
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;
    /**
     * viewType is a plain xs:string with no enumeration in the schema, so any text is accepted and
     * kept as given.
     */
    @XmlAttribute(name = "viewType", required = true)
    protected String viewType;
    /**
     * An absent visible attribute reads as false, the same as an explicit false.
     */
    @XmlAttribute(name = "visible", required = true)
    protected boolean visible;
    /**
     * An absent sizeBit reads as 0. There is no range check, so zero or negative values pass
     * through unchanged.
     */
    @XmlAttribute(name = "sizeBit", required = true)
    protected int sizeBit;
    /**
     * An absent startBit reads as 0. Nothing here checks it against sizeBit or against the size of
     * the owning netvar.
     */
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;

    /**
     * Ruft den Wert der signalName-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSignalName() {
        return signalName;
    }

    /**
     * Legt den Wert der signalName-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSignalName(String value) {
        this.signalName = value;
    }

    /**
     * Ruft den Wert der hasLogicalMinValue-Eigenschaft ab.
     *
     */
    public boolean isHasLogicalMinValue() {
        return hasLogicalMinValue;
    }

    /**
     * Legt den Wert der hasLogicalMinValue-Eigenschaft fest.
     *
     */
    public void setHasLogicalMinValue(boolean value) {
        this.hasLogicalMinValue = value;
    }

    /**
     * Ruft den Wert der hasLogicalMaxValue-Eigenschaft ab.
     *
     */
    public boolean isHasLogicalMaxValue() {
        return hasLogicalMaxValue;
    }

    /**
     * Legt den Wert der hasLogicalMaxValue-Eigenschaft fest.
     *
     */
    public void setHasLogicalMaxValue(boolean value) {
        this.hasLogicalMaxValue = value;
    }

    /**
     * Ruft den Wert der hasPhysicalMinValue-Eigenschaft ab.
     *
     */
    public boolean isHasPhysicalMinValue() {
        return hasPhysicalMinValue;
    }

    /**
     * Legt den Wert der hasPhysicalMinValue-Eigenschaft fest.
     *
     */
    public void setHasPhysicalMinValue(boolean value) {
        this.hasPhysicalMinValue = value;
    }

    /**
     * Ruft den Wert der hasPhysicalMaxValue-Eigenschaft ab.
     *
     */
    public boolean isHasPhysicalMaxValue() {
        return hasPhysicalMaxValue;
    }

    /**
     * Legt den Wert der hasPhysicalMaxValue-Eigenschaft fest.
     *
     */
    public void setHasPhysicalMaxValue(boolean value) {
        this.hasPhysicalMaxValue = value;
    }

    /**
     * Ruft den Wert der logicalFactor-Eigenschaft ab.
     *
     */
    public double getLogicalFactor() {
        return logicalFactor;
    }

    /**
     * Legt den Wert der logicalFactor-Eigenschaft fest.
     *
     */
    public void setLogicalFactor(double value) {
        // Any double is accepted, including NaN and infinities; JAXB writes them in xs:double form
        // as NaN, INF or -INF.
        this.logicalFactor = value;
    }

    /**
     * Ruft den Wert der logicalOffset-Eigenschaft ab.
     *
     */
    public double getLogicalOffset() {
        return logicalOffset;
    }

    /**
     * Legt den Wert der logicalOffset-Eigenschaft fest.
     *
     */
    public void setLogicalOffset(double value) {
        this.logicalOffset = value;
    }

    /**
     * Ruft den Wert der logicalMinValue-Eigenschaft ab.
     *
     */
    public double getLogicalMinValue() {
        return logicalMinValue;
    }

    /**
     * Legt den Wert der logicalMinValue-Eigenschaft fest.
     *
     */
    public void setLogicalMinValue(double value) {
        this.logicalMinValue = value;
    }

    /**
     * Ruft den Wert der logicalMaxValue-Eigenschaft ab.
     *
     */
    public double getLogicalMaxValue() {
        return logicalMaxValue;
    }

    /**
     * Legt den Wert der logicalMaxValue-Eigenschaft fest.
     *
     */
    public void setLogicalMaxValue(double value) {
        this.logicalMaxValue = value;
    }

    /**
     * Ruft den Wert der logicalUnit-Eigenschaft ab.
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
     * Legt den Wert der logicalUnit-Eigenschaft fest.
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
     * Ruft den Wert der physicalFactor-Eigenschaft ab.
     *
     */
    public double getPhysicalFactor() {
        return physicalFactor;
    }

    /**
     * Legt den Wert der physicalFactor-Eigenschaft fest.
     *
     */
    public void setPhysicalFactor(double value) {
        this.physicalFactor = value;
    }

    /**
     * Ruft den Wert der physicalOffset-Eigenschaft ab.
     *
     */
    public double getPhysicalOffset() {
        return physicalOffset;
    }

    /**
     * Legt den Wert der physicalOffset-Eigenschaft fest.
     *
     */
    public void setPhysicalOffset(double value) {
        this.physicalOffset = value;
    }

    /**
     * Ruft den Wert der physicalMinValue-Eigenschaft ab.
     *
     */
    public double getPhysicalMinValue() {
        return physicalMinValue;
    }

    /**
     * Legt den Wert der physicalMinValue-Eigenschaft fest.
     *
     */
    public void setPhysicalMinValue(double value) {
        this.physicalMinValue = value;
    }

    /**
     * Ruft den Wert der physicalMaxValue-Eigenschaft ab.
     *
     */
    public double getPhysicalMaxValue() {
        return physicalMaxValue;
    }

    /**
     * Legt den Wert der physicalMaxValue-Eigenschaft fest.
     *
     */
    public void setPhysicalMaxValue(double value) {
        this.physicalMaxValue = value;
    }

    /**
     * Ruft den Wert der physicalUnit-Eigenschaft ab.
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
     * Legt den Wert der physicalUnit-Eigenschaft fest.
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
     * Ruft den Wert der signed-Eigenschaft ab.
     *
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * Legt den Wert der signed-Eigenschaft fest.
     *
     */
    public void setSigned(boolean value) {
        this.signed = value;
    }

    /**
     * Ruft den Wert der viewType-Eigenschaft ab.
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
     * Legt den Wert der viewType-Eigenschaft fest.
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
     * Ruft den Wert der visible-Eigenschaft ab.
     *
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Legt den Wert der visible-Eigenschaft fest.
     *
     */
    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Ruft den Wert der sizeBit-Eigenschaft ab.
     *
     */
    public int getSizeBit() {
        return sizeBit;
    }

    /**
     * Legt den Wert der sizeBit-Eigenschaft fest.
     *
     */
    public void setSizeBit(int value) {
        this.sizeBit = value;
    }

    /**
     * Ruft den Wert der startBit-Eigenschaft ab.
     *
     */
    public int getStartBit() {
        return startBit;
    }

    /**
     * Legt den Wert der startBit-Eigenschaft fest.
     *
     */
    public void setStartBit(int value) {
        this.startBit = value;
    }

}
