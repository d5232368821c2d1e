package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Links a measured channel to a channel by number; nothing here checks that channelRefID matches
 * an existing channel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2MeasuredChannel {

    /**
     * Both ids are primitives, so an absent attribute reads as 0.
     */
    @XmlAttribute(name = "measuredChannelID", required = true)
    protected int measuredChannelID;
    @XmlAttribute(name = "channelRefID", required = true)
    protected int channelRefID;

    /**
     * ruft den Wert der measuredChannelID-Eigenschaft ab.
     * 
     */
    public int getMeasuredChannelID() {
        return measuredChannelID;
    }

    /**
     * legt den Wert der measuredChannelID-Eigenschaft fest.
     * 
     */
    public void setMeasuredChannelID(int value) {
        this.measuredChannelID = value;
    }

    /**
     * ruft den Wert der channelRefID-Eigenschaft ab.
     * 
     */
    public int getChannelRefID() {
        return channelRefID;
    }

    /**
     * legt den Wert der channelRefID-Eigenschaft fest.
     * 
     */
    public void setChannelRefID(int value) {
        this.channelRefID = value;
    }

}
