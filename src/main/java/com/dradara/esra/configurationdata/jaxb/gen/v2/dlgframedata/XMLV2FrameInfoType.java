/*
 * Named type frameInfoType describing one frame: a required time layout, repeated frameChannel
 * layouts, and a required id and byte length. @XmlSeeAlso registers XMLV2KcfFrameInfo, so a
 * context built from this class also knows the subclass, whose extra elements follow time and
 * frameChannel in document order.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frameInfoType", propOrder = {
    "time",
    "frameChannel"
})
@XmlSeeAlso({
    XMLV2KcfFrameInfo.class
})
public class XMLV2FrameInfoType {

    // Not created lazily: stays null unless it is set or read from XML.
    @XmlElement(required = true)
    protected XMLV2Time time;
    @XmlElement(required = true)
    protected List<XMLV2FrameChannel> frameChannel;
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // Plain int with no range check; an absent attribute means 0.
    @XmlAttribute(name = "lengthInBytes", required = true)
    protected int lengthInBytes;

    
    public XMLV2Time getTime() {
        return time;
    }

    
    public void setTime(XMLV2Time value) {
        this.time = value;
    }

    
    // Created on the first call and returned live, so frameChannel entries are added through this
    // list.
    public List<XMLV2FrameChannel> getFrameChannel() {
        if (frameChannel == null) {
            frameChannel = new ArrayList<XMLV2FrameChannel>();
        }
        return this.frameChannel;
    }

    
    public int getId() {
        return id;
    }

    
    public void setId(int value) {
        this.id = value;
    }

    
    public int getLengthInBytes() {
        return lengthInBytes;
    }

    
    public void setLengthInBytes(int value) {
        this.lengthInBytes = value;
    }

}
