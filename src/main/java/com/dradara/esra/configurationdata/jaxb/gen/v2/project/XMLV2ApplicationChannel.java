package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2ApplicationChannel extends XMLV2TransformedChannel {

    /**
     * isVisible is a Boolean, so absence reads as null. Its getter is named isIsVisible and
     * returns that null as is; the other attributes come from XMLV2TransformedChannel.
     */
    @XmlAttribute(name = "isVisible")
    protected Boolean isVisible;
    /**
     * address is a required long and reads 0 when missing.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the isVisible property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIsVisible() {
        return isVisible;
    }

    /**
     * Sets the value of the isVisible property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setIsVisible(Boolean value) {
        this.isVisible = value;
    }

    /**
     * Gets the value of the address property.
     * 
     */
    public long getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     */
    public void setAddress(long value) {
        this.address = value;
    }

}
