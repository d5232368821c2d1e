/*
 * JAXB wrapper that holds the repeated dcuTchChannel elements as a list.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dcuTchChannel"
})
public class XMLDcuTchChannels {

    protected List<XMLDcuTchChannel> dcuTchChannel;

    public List<XMLDcuTchChannel> getDcuTchChannel() {
        // Created on first access, so the getter never returns null. With no setter, callers add
        // to the returned list directly; an empty list marshals to no child elements.
        if (dcuTchChannel == null) {
            dcuTchChannel = new ArrayList<>();
        }
        return this.dcuTchChannel;
    }

}
