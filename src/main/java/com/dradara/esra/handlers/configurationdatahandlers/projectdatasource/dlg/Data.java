package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for data complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="timeStamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "data")
@XmlSeeAlso({ChannelInfoType.Min.class, ChannelInfoType.Max.class, ChannelInfoType.LastMeasuredData.class})
public class Data
{

    // value is required and kept as text, so its meaning depends on the subclass that carries it.
    @XmlAttribute(name = "value", required = true)
    protected String value;
    // As a primitive, timeStamp reads as 0 when the attribute is absent.
    @XmlAttribute(name = "timeStamp", required = true)
    protected long timeStamp;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link String }
     */
    public String getValue()
    {
        // The raw attribute text is returned unparsed.
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is {@link String }
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets the value of the timeStamp property.
     *
     */
    public long getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * Sets the value of the timeStamp property.
     *
     */
    public void setTimeStamp(long value)
    {
        this.timeStamp = value;
    }

}
