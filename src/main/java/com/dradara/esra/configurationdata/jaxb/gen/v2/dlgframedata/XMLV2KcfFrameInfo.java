/*
 * Extends frameInfoType with timeOutOfBounds and lostData child elements; JAXB writes the
 * inherited time and frameChannel first, then these two in propOrder order.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "timeOutOfBounds",
    "lostData"
})
public class XMLV2KcfFrameInfo
    extends XMLV2FrameInfoType
{

    // Both added elements are plain references, not created lazily, so their getters return null
    // until they are set.
    @XmlElement(required = true)
    protected XMLV2TimeOutOfBounds timeOutOfBounds;
    @XmlElement(required = true)
    protected XMLV2LostData lostData;

    
    public XMLV2TimeOutOfBounds getTimeOutOfBounds() {
        return timeOutOfBounds;
    }

    
    public void setTimeOutOfBounds(XMLV2TimeOutOfBounds value) {
        this.timeOutOfBounds = value;
    }

    
    public XMLV2LostData getLostData() {
        return lostData;
    }

    
    public void setLostData(XMLV2LostData value) {
        this.lostData = value;
    }

}
