/*
 * JAXB element pairing a required range child with a channelID child, written in that order as
 * propOrder sets.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "range",
    "channelID"
})
public class XMLV2ChannelRange {

    @XmlElement(required = true)
    protected XMLV2DoubleRange range;
    // As an unannotated int, channelID maps to a child element and reads as 0 when absent.
    protected int channelID;

    public XMLV2DoubleRange getRange() {
        return range;
    }

    public void setRange(XMLV2DoubleRange value) {
        this.range = value;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int value) {
        this.channelID = value;
    }

}
