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
 *       &lt;attribute name="fromTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="toTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DisplayedHorizontalRange
{

    /**
     * Both bounds are required primitive longs, so a missing one reads as 0. Nothing here checks
     * that fromTime does not exceed toTime.
     */
    @XmlAttribute(name = "fromTime", required = true)
    protected long fromTime;
    @XmlAttribute(name = "toTime", required = true)
    protected long toTime;

    /**
     * Gets the value of the fromTime property.
     * 
     */
    public long getFromTime()
    {
        return fromTime;
    }

    /**
     * Sets the value of the fromTime property.
     * 
     */
    public void setFromTime(long value)
    {
        this.fromTime = value;
    }

    /**
     * Gets the value of the toTime property.
     * 
     */
    public long getToTime()
    {
        return toTime;
    }

    /**
     * Sets the value of the toTime property.
     * 
     */
    public void setToTime(long value)
    {
        this.toTime = value;
    }

}
