/*
 * Maps an ioChannel element, the most specific channel type. It inherits name, originalName and
 * type from channelAttributes, and transformation, factor, offset and unit from
 * transformedChannel. It then adds signal naming, logical and physical scaling with optional
 * bounds, display settings and a bit position. All of its own attributes are required, and JAXB
 * reads and writes the fields directly, so each getter and setter is a plain field access with no
 * conversion or checking.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLIoChannel
        extends XMLTransformedChannel
{

    @XmlAttribute(name = "signalName", required = true)
    protected String signalName;
    /**
     * Each has-flag is a separate required boolean. Nothing in this class ties it to the matching
     * min or max value, so a value is stored and written even when its flag is false.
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
     * Logical and physical scaling are kept as two independent factor and offset pairs, separate
     * from the inherited nullable factor and offset, and this class applies none of them.
     */
    @XmlAttribute(name = "logicalFactor", required = true)
    protected double logicalFactor;
    @XmlAttribute(name = "logicalOffset", required = true)
    protected double logicalOffset;
    /**
     * As primitives, min and max values read 0.0 when never set, which cannot be told apart from a
     * real bound of zero without the has-flags.
     */
    @XmlAttribute(name = "logicalMinValue", required = true)
    protected double logicalMinValue;
    @XmlAttribute(name = "logicalMaxValue", required = true)
    protected double logicalMaxValue;
    /**
     * Unit strings default to null, and JAXB leaves a null attribute out on write even though it
     * is marked required.
     */
    @XmlAttribute(name = "logicalUnit", required = true)
    protected String logicalUnit;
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
     * Stored and written as given, and no arithmetic in this class depends on it.
     */
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;
    /**
     * The view type is a free string, and no fixed set of values is checked here.
     */
    @XmlAttribute(name = "viewType", required = true)
    protected String viewType;
    @XmlAttribute(name = "visible", required = true)
    protected boolean visible;
    /**
     * Bit size and start bit are plain ints with no range check, either here or against the parent
     * netVarSize, so any int, including negatives, is accepted and written back unchanged.
     */
    @XmlAttribute(name = "sizeBit", required = true)
    protected int sizeBit;
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;

    public String getSignalName() {
        return signalName;
    }

    public void setSignalName(String value) {
        this.signalName = value;
    }

    public boolean isHasLogicalMinValue() {
        return hasLogicalMinValue;
    }

    public void setHasLogicalMinValue(boolean value) {
        this.hasLogicalMinValue = value;
    }

    public boolean isHasLogicalMaxValue() {
        return hasLogicalMaxValue;
    }

    public void setHasLogicalMaxValue(boolean value) {
        this.hasLogicalMaxValue = value;
    }

    public boolean isHasPhysicalMinValue() {
        return hasPhysicalMinValue;
    }

    public void setHasPhysicalMinValue(boolean value) {
        this.hasPhysicalMinValue = value;
    }

    public boolean isHasPhysicalMaxValue() {
        return hasPhysicalMaxValue;
    }

    public void setHasPhysicalMaxValue(boolean value) {
        this.hasPhysicalMaxValue = value;
    }

    public double getLogicalFactor() {
        return logicalFactor;
    }

    public void setLogicalFactor(double value) {
        this.logicalFactor = value;
    }

    public double getLogicalOffset() {
        return logicalOffset;
    }

    public void setLogicalOffset(double value) {
        this.logicalOffset = value;
    }

    public double getLogicalMinValue() {
        return logicalMinValue;
    }

    public void setLogicalMinValue(double value) {
        this.logicalMinValue = value;
    }

    public double getLogicalMaxValue() {
        return logicalMaxValue;
    }

    public void setLogicalMaxValue(double value) {
        this.logicalMaxValue = value;
    }

    public String getLogicalUnit() {
        return logicalUnit;
    }

    public void setLogicalUnit(String value) {
        this.logicalUnit = value;
    }

    public double getPhysicalFactor() {
        return physicalFactor;
    }

    public void setPhysicalFactor(double value) {
        this.physicalFactor = value;
    }

    public double getPhysicalOffset() {
        return physicalOffset;
    }

    public void setPhysicalOffset(double value) {
        this.physicalOffset = value;
    }

    public double getPhysicalMinValue() {
        return physicalMinValue;
    }

    public void setPhysicalMinValue(double value) {
        this.physicalMinValue = value;
    }

    public double getPhysicalMaxValue() {
        return physicalMaxValue;
    }

    public void setPhysicalMaxValue(double value) {
        this.physicalMaxValue = value;
    }

    public String getPhysicalUnit() {
        return physicalUnit;
    }

    public void setPhysicalUnit(String value) {
        this.physicalUnit = value;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean value) {
        this.signed = value;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String value) {
        this.viewType = value;
    }

    /**
     * Named isVisible for the visible attribute, whereas XMLEvent binds an attribute named
     * isVisible and so exposes isIsVisible.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public int getSizeBit() {
        return sizeBit;
    }

    public void setSizeBit(int value) {
        this.sizeBit = value;
    }

    public int getStartBit() {
        return startBit;
    }

    public void setStartBit(int value) {
        this.startBit = value;
    }

}
