/*
 * JAXB binding for one analog channel entry, mapped entirely to XML attributes through field
 * access, with plain getters and setters. The empty type name makes it an anonymous type, so no
 * named schema type is produced for it.
 */
package com.dradara.dgh03.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so the accessors below
 * take no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDgh03AnalogChannel {

    /**
     * Every attribute is marked required, but that flag only shapes a generated schema; without
     * schema validation an absent attribute leaves the field at its Java default: 0 for the ints,
     * 0.0 for the doubles, false for the booleans and null for the Strings.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    @XmlAttribute(name = "channelId", required = true)
    protected int channelId;
    /**
     * Kept as plain doubles; nothing here combines them with a channel value or checks their
     * range.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    @XmlAttribute(name = "unit", required = true)
    protected String unit;
    /**
     * Boolean flags are written as the attribute text true or false.
     */
    @XmlAttribute(name = "factorRead", required = true)
    protected boolean factorRead;
    @XmlAttribute(name = "offsetRead", required = true)
    protected boolean offsetRead;


    public int getId() {
        return id;
    }


    public void setId(int value) {
        this.id = value;
    }


    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String value) {
        this.description = value;
    }


    public int getChannelId() {
        return channelId;
    }


    public void setChannelId(int value) {
        this.channelId = value;
    }


    public double getOffset() {
        return offset;
    }


    public void setOffset(double value) {
        this.offset = value;
    }


    public double getFactor() {
        return factor;
    }


    public void setFactor(double value) {
        this.factor = value;
    }


    public boolean isTransformation() {
        return transformation;
    }


    public void setTransformation(boolean value) {
        this.transformation = value;
    }


    public String getUnit() {
        return unit;
    }


    public void setUnit(String value) {
        this.unit = value;
    }


    public boolean isFactorRead() {
        return factorRead;
    }


    public void setFactorRead(boolean value) {
        this.factorRead = value;
    }


    public boolean isOffsetRead() {
        return offsetRead;
    }


    public void setOffsetRead(boolean value) {
        this.offsetRead = value;
    }

}
