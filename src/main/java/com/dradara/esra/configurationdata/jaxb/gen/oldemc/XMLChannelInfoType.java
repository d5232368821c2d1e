package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the child elements in the order min, max, lastMeasuredData. Reordering it
 * changes the XML layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelInfoType", propOrder = {
    "min",
    "max",
    "lastMeasuredData"
})
public class XMLChannelInfoType {

    // min, max and lastMeasuredData are optional elements. A null value writes no element.
    protected XMLData min;
    protected XMLData max;
    protected XMLData lastMeasuredData;
    // Required attribute tying this info to a channel by its alias name. Nothing here stops it
    // being null.
    @XmlAttribute(name = "channelAliasName", required = true)
    protected String channelAliasName;

    /**
     * Gets the value of the min property.
     * 
     * @return
     *     possible object is
     *     {@link XMLData }
     *     
     */
    public XMLData getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLData }
     *     
     */
    public void setMin(XMLData value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return
     *     possible object is
     *     {@link XMLData }
     *     
     */
    public XMLData getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLData }
     *     
     */
    public void setMax(XMLData value) {
        this.max = value;
    }

    /**
     * Gets the value of the lastMeasuredData property.
     * 
     * @return
     *     possible object is
     *     {@link XMLData }
     *     
     */
    public XMLData getLastMeasuredData() {
        return lastMeasuredData;
    }

    /**
     * Sets the value of the lastMeasuredData property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLData }
     *     
     */
    public void setLastMeasuredData(XMLData value) {
        this.lastMeasuredData = value;
    }

    /**
     * Gets the value of the channelAliasName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelAliasName() {
        return channelAliasName;
    }

    /**
     * Sets the value of the channelAliasName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelAliasName(String value) {
        this.channelAliasName = value;
    }

}
