package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "eventChannels" })
public class XMLV2EventBoard {

    // eventChannels is the only child element. It can be null despite required = true.
    @XmlElement(required = true)
    protected XMLV2EventChannels eventChannels;
    // netVarScope is a plain required String mapped to xs:string. It is null when the attribute is
    // absent or never set.
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;
    // node and netvarSize are required ints. A missing attribute reads as 0 and is written back as
    // 0, indistinguishable from a real 0.
    @XmlAttribute(name = "node", required = true)
    protected int node;
    @XmlAttribute(name = "netvarSize", required = true)
    protected int netvarSize;

    /**
     * Gets the value of the eventChannels property.
     * 
     * @return possible object is {@link XMLV2EventChannels }
     * 
     */
    public XMLV2EventChannels getEventChannels() {
        return eventChannels;
    }

    /**
     * Sets the value of the eventChannels property.
     * 
     * @param value
     *            allowed object is {@link XMLV2EventChannels }
     * 
     */
    public void setEventChannels(XMLV2EventChannels value) {
        this.eventChannels = value;
    }

    /**
     * Gets the value of the netVarScope property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNetVarScope() {
        return netVarScope;
    }

    /**
     * Sets the value of the netVarScope property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNetVarScope(String value) {
        this.netVarScope = value;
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
     * Gets the value of the netvarSize property.
     * 
     */
    public int getNetvarSize() {
        return netvarSize;
    }

    /**
     * Sets the value of the netvarSize property.
     * 
     */
    public void setNetvarSize(int value) {
        this.netvarSize = value;
    }

}
