package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}parserInfo">
 *       &lt;attribute name="channelIDRef" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2FrameChannel
    extends XMLV2ParserInfo
{

    /**
     * This adds one required attribute to those inherited from XMLV2ParserInfo. It is a primitive
     * int, so a missing attribute reads as 0.
     */
    @XmlAttribute(name = "channelIDRef", required = true)
    protected int channelIDRef;

    /**
     * Gets the value of the channelIDRef property.
     * 
     */
    public int getChannelIDRef()
    {
        return channelIDRef;
    }

    /**
     * Sets the value of the channelIDRef property.
     * 
     */
    public void setChannelIDRef(int value)
    {
        this.channelIDRef = value;
    }

}
