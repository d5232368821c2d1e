/*
 * Root element triggerData for one trigger: a required kcfData block, then an optional frameData
 * block, keyed by a required triggerId attribute. The propOrder fixes kcfData before frameData on
 * marshal.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "kcfData",
    "frameData"
})
@XmlRootElement(name = "triggerData")
public class XMLV2TriggerData {

    @XmlElement(required = true)
    protected XMLV2KcfData kcfData;
    // Has no @XmlElement, so it maps by field name to an optional frameData child and is null when
    // that element is absent.
    protected XMLV2FrameData frameData;
    @XmlAttribute(name = "triggerId", required = true)
    protected int triggerId;

    
    public XMLV2KcfData getKcfData() {
        return kcfData;
    }

    
    public void setKcfData(XMLV2KcfData value) {
        this.kcfData = value;
    }

    
    public XMLV2FrameData getFrameData() {
        return frameData;
    }

    
    public void setFrameData(XMLV2FrameData value) {
        this.frameData = value;
    }

    
    public int getTriggerId() {
        return triggerId;
    }

    
    public void setTriggerId(int value) {
        this.triggerId = value;
    }

}
