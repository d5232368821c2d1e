package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Attributes every channel of the DBC data source has: id, name, original name and unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelAttributes")
@XmlSeeAlso({
    XMLV2TransformedChannel.class
})
public class XMLV2ChannelAttributes {

    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "originalName")
    protected String originalName;
    @XmlAttribute(name = "unit")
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

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String value) {
        this.originalName = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

}
