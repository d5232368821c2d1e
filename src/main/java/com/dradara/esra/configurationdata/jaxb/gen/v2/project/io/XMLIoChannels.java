/*
 * Wraps the ioChannel elements of one net variable in an ordered list.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "ioChannel"
})
public class XMLIoChannels {

    // This field has no XmlElement annotation, so unlike the netvar list it is not marked required
    // and may be empty.
    protected List<XMLIoChannel> ioChannel;

    public List<XMLIoChannel> getIoChannel() {
        if (ioChannel == null) {
            ioChannel = new ArrayList<XMLIoChannel>();
        }
        return this.ioChannel;
    }
}
