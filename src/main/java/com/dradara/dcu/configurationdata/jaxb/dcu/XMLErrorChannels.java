/*
 * JAXB wrapper listing the errorChannel entries.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "errorChannel"
})
public class XMLErrorChannels {

    // required = true only affects a generated schema. The getter still starts from an empty list,
    // and an empty list writes no elements.
    @XmlElement(required = true)
    protected List<XMLErrorChannel> errorChannel;

    public List<XMLErrorChannel> getErrorChannel() {
        if (errorChannel == null) {
            errorChannel = new ArrayList<>();
        }
        return this.errorChannel;
    }

}
