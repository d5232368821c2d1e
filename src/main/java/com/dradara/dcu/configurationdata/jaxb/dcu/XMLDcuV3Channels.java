/*
 * JAXB wrapper listing the dcuV3Channel elements of one page.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dcuV3Channel"
})
public class XMLDcuV3Channels {

    protected List<XMLDcuV3Channel> dcuV3Channel;

    public List<XMLDcuV3Channel> getDcuV3Channel() {
        // Lazy creation means the getter never returns null. With no setter, callers fill the
        // returned list itself.
        if (dcuV3Channel == null) {
            dcuV3Channel = new ArrayList<>();
        }
        return this.dcuV3Channel;
    }

}
