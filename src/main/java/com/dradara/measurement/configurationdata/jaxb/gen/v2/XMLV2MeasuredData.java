package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the recorded frames and three optional time attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "frameInfo"
})
public class XMLV2MeasuredData {

    // Without @XmlElement, each entry is still written as a frameInfo element, and the list may be
    // empty.
    protected List<XMLV2FrameInfo> frameInfo;
    // Long rather than long, so an absent attribute stays null and is not written back; unboxing a
    // null getter result throws NullPointerException.
    @XmlAttribute(name = "startTime")
    protected Long startTime;
    @XmlAttribute(name = "stopTime")
    protected Long stopTime;
    // Nothing ties lastTimeStamp to startTime or stopTime; the setters accept any value, including
    // a stop before the start.
    @XmlAttribute(name = "lastTimeStamp")
    protected Long lastTimeStamp;

    /**
     * Gets the value of the frameInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the frameInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFrameInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2FrameInfo }
     * 
     * 
     */
    public List<XMLV2FrameInfo> getFrameInfo() {
        // Lazily created so the getter never returns null; the field itself stays null until then.
        if (frameInfo == null) {
            frameInfo = new ArrayList<XMLV2FrameInfo>();
        }
        return this.frameInfo;
    }

    /**
     * ruft den Wert der startTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStartTime() {
        return startTime;
    }

    /**
     * legt den Wert der startTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStartTime(Long value) {
        this.startTime = value;
    }

    /**
     * ruft den Wert der stopTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStopTime() {
        return stopTime;
    }

    /**
     * legt den Wert der stopTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStopTime(Long value) {
        this.stopTime = value;
    }

    /**
     * ruft den Wert der lastTimeStamp-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getLastTimeStamp() {
        return lastTimeStamp;
    }

    /**
     * legt den Wert der lastTimeStamp-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setLastTimeStamp(Long value) {
        this.lastTimeStamp = value;
    }

}
