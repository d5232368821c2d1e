package com.dradara.gtm.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An analog channel of a GTM data source with its transformation and unit; every value is an
 * XML attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLGtmAnalogChannel {

    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    @XmlAttribute(name = "unit", required = true)
    protected String unit;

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

    public double getFactor() {
        return factor;
    }

    public void setFactor(double value) {
        this.factor = value;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double value) {
        this.offset = value;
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

}
