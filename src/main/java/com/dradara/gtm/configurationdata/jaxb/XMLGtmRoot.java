package com.dradara.gtm.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* This class will be serialized to a file
* using JAXB.
* 
* 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "gtmAnalogChannels",
    "gtmDigitalChannels"
})
public class XMLGtmRoot {

    // propOrder writes analog channels before digital channels. Either wrapper may be null, and
    // then its element is left out of the output.
    protected XMLGtmAnalogChannels gtmAnalogChannels;
    protected XMLGtmDigitalChannels gtmDigitalChannels;

    /**
     * Gets the value of the gtmAnalogChannels property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGtmAnalogChannels }
     *     
     */
    public XMLGtmAnalogChannels getGtmAnalogChannels() {
        // May return null when the file had no analog channel block, so check before calling
        // getGtmAnalogChannel().
        return gtmAnalogChannels;
    }

    /**
     * Sets the value of the gtmAnalogChannels property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGtmAnalogChannels }
     *     
     */
    public void setGtmAnalogChannels(XMLGtmAnalogChannels value) {
        this.gtmAnalogChannels = value;
    }

    /**
     * Gets the value of the gtmDigitalChannels property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGtmDigitalChannels }
     *     
     */
    public XMLGtmDigitalChannels getGtmDigitalChannels() {
        // May return null when the file had no digital channel block, so check before calling
        // getGtmDigitalChannel().
        return gtmDigitalChannels;
    }

    /**
     * Sets the value of the gtmDigitalChannels property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGtmDigitalChannels }
     *     
     */
    public void setGtmDigitalChannels(XMLGtmDigitalChannels value) {
        this.gtmDigitalChannels = value;
    }

}
