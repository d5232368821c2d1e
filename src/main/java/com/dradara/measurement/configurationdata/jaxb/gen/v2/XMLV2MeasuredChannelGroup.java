package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The group id is an attribute, while its channels sit in a single nested measuredChannels
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "measuredChannels"
})
public class XMLV2MeasuredChannelGroup {

	// Null until set; unlike the list getters, getMeasuredChannels does not create it, so callers
	// must check for null.
	@XmlElement(required = true)
    protected XMLV2MeasuredChannels measuredChannels;
    // When missing from an unvalidated document, the id reads as 0.
    @XmlAttribute(name = "measuredChannelGroupID", required = true)
    protected int measuredChannelGroupID;

    /**
     * ruft den Wert der measuredChannels-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2MeasuredChannels }
     *     
     */
    public XMLV2MeasuredChannels getMeasuredChannels() {
        return measuredChannels;
    }

    /**
     * legt den Wert der measuredChannels-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2MeasuredChannels }
     *     
     */
    public void setMeasuredChannels(XMLV2MeasuredChannels value) {
        this.measuredChannels = value;
    }

    /**
     * ruft den Wert der measuredChannelGroupID-Eigenschaft ab.
     * 
     */
    public int getMeasuredChannelGroupID() {
        return measuredChannelGroupID;
    }

    /**
     * legt den Wert der measuredChannelGroupID-Eigenschaft fest.
     * 
     */
    public void setMeasuredChannelGroupID(int value) {
        this.measuredChannelGroupID = value;
    }

}
