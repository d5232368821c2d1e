package com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *            Representation of a frame parser info for a specific frame part.
 *          
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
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
     * Primitive int, so an absent attribute leaves 0, which cannot be told apart from an explicit
     * 0. Required is not checked on unmarshal without a schema. The bit-layout fields come from
     * XMLV2ParserInfo.
     */
    @XmlAttribute(name = "channelIDRef", required = true)
    protected int channelIDRef;

    /**
     * Gets the value of the channelIDRef property.
     * 
     */
    public int getChannelIDRef() {
        return channelIDRef;
    }

    /**
     * Sets the value of the channelIDRef property.
     * 
     */
    public void setChannelIDRef(int value) {
        this.channelIDRef = value;
    }

}
