/*
 * Holds the list of Kcf frame info entries, each a frame info with two extra parser blocks.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "kcfFrameInfo"
})
public class XMLV2KcfData {

    @XmlElement(required = true)
    protected List<XMLV2KcfFrameInfo> kcfFrameInfo;

    
    // Never returns null; an empty list is created on the first call and later calls return that
    // same list.
    public List<XMLV2KcfFrameInfo> getKcfFrameInfo() {
        if (kcfFrameInfo == null) {
            kcfFrameInfo = new ArrayList<XMLV2KcfFrameInfo>();
        }
        return this.kcfFrameInfo;
    }

}
