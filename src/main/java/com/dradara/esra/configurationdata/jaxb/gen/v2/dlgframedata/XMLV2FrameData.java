/*
 * Wraps the frameInfo list; the propOrder makes the repeated frameInfo elements this type's only
 * children.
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
    "frameInfo"
})
public class XMLV2FrameData {

    @XmlElement(required = true)
    protected List<XMLV2FrameInfoType> frameInfo;

    
    // Lazy live list that callers fill or read here; the getter does not enforce the required
    // flag, so the list can be empty.
    public List<XMLV2FrameInfoType> getFrameInfo() {
        if (frameInfo == null) {
            frameInfo = new ArrayList<XMLV2FrameInfoType>();
        }
        return this.frameInfo;
    }

}
