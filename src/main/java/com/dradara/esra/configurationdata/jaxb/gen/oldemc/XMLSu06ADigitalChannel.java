package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSu06ADigitalChannel extends XMLChannel {

    /**
     * This is the only attribute declared in this class. channelId is an arbitrary-precision
     * integer and is null when the attribute is missing.
     */
    @XmlAttribute(name = "channelId", required = true)
    protected BigInteger channelId;

    /**
     * Gets the value of the channelId property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getChannelId() {
        return channelId;
    }

    /**
     * Sets the value of the channelId property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setChannelId(BigInteger value) {
        this.channelId = value;
    }

}
