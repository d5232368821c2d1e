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
public class XMLSu06AAnalogOutputChannel extends XMLChannel {

    /**
     * channelId is an arbitrary-precision integer and is null if the attribute is missing. It is
     * declared separately from the input channel classes, so there is no common getter to rely on.
     */
    @XmlAttribute(name = "channelId", required = true)
    protected BigInteger channelId;
    /**
     * The expression is stored as raw text. Nothing in this class parses or validates it.
     */
    @XmlAttribute(name = "expression", required = true)
    protected String expression;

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

    /**
     * Gets the value of the expression property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExpression(String value) {
        this.expression = value;
    }

}
