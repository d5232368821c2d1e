/*
 * JAXB wrapper element that lists its channelGroup children in document order, with that list as
 * its only content.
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
    "channelGroup"
})
public class XMLV2ChannelGroups {

    @XmlElement(required = true)
    protected List<XMLV2ChannelGroup> channelGroup;

    // Creates the list lazily and returns it live; callers add groups through it because no setter
    // exists.
    public List<XMLV2ChannelGroup> getChannelGroup() {
        if (channelGroup == null) {
            channelGroup = new ArrayList<XMLV2ChannelGroup>();
        }
        return this.channelGroup;
    }

}
