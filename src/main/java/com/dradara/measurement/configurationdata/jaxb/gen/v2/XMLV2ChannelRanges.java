/*
 * JAXB wrapper element whose only content is a list of channelRange children, kept in document
 * order.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channelRange"
})
public class XMLV2ChannelRanges {

    @XmlElement(required = true)
    protected List<XMLV2ChannelRange> channelRange;

    // Creates the list on first access and returns the same live list afterwards; with no setter,
    // callers add ranges through it.
    public List<XMLV2ChannelRange> getChannelRange() {
        if (channelRange == null) {
            channelRange = new ArrayList<XMLV2ChannelRange>();
        }
        return this.channelRange;
    }

}
