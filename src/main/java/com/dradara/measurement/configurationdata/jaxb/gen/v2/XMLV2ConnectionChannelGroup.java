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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="channelGroupRefID" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2ConnectionChannelGroup
{

    /**
     * This is the only content of its element. The name ends in "ID", so input must spell the
     * attribute channelGroupRefID exactly. A missing attribute reads as 0.
     */
    @XmlAttribute(name = "channelGroupRefID", required = true)
    protected int channelGroupRefID;

    /**
     * Gets the value of the channelGroupRefID property.
     * 
     */
    public int getChannelGroupRefID()
    {
        return channelGroupRefID;
    }

    /**
     * Sets the value of the channelGroupRefID property.
     * 
     */
    public void setChannelGroupRefID(int value)
    {
        this.channelGroupRefID = value;
    }

}
