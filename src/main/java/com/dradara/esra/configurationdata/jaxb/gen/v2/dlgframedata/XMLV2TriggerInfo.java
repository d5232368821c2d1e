/*
 * Binds a trigger entry with the same two blocks as triggerData but in the opposite order, with
 * frameData first and required and kcfData second and optional, plus two int attributes. It is not
 * a root element.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "frameData",
    "kcfData"
})
public class XMLV2TriggerInfo {

    @XmlElement(required = true)
    protected XMLV2FrameData frameData;
    protected XMLV2KcfData kcfData;
    @XmlAttribute(name = "triggerId", required = true)
    protected int triggerId;
    // The XML attribute is Id with a capital I; XML names are case-sensitive, so an attribute
    // written as id does not bind here and the field stays 0.
    @XmlAttribute(name = "Id", required = true)
    protected int id;

    
    public XMLV2FrameData getFrameData() {
        return frameData;
    }

    
    public void setFrameData(XMLV2FrameData value) {
        this.frameData = value;
    }

    
    public XMLV2KcfData getKcfData() {
        return kcfData;
    }

    
    public void setKcfData(XMLV2KcfData value) {
        this.kcfData = value;
    }

    
    public int getTriggerId() {
        return triggerId;
    }

    
    public void setTriggerId(int value) {
        this.triggerId = value;
    }

    
    public int getId() {
        return id;
    }

    
    public void setId(int value) {
        this.id = value;
    }

}
