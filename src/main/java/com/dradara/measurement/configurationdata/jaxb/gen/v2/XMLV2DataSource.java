package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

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
 *       &lt;sequence>
 *         &lt;element ref="{}channel" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="dataSourceRefID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channel"
})
public class XMLV2DataSource
{

    // The schema allows zero channel elements (minOccurs 0), so an empty list is valid. The
    // element name, channel, comes from the field name.
    protected List<XMLV2Channel> channel;
    // Optional, so null means the attribute was absent, and a null value is not written.
    @XmlAttribute(name = "dataSourceRefID")
    protected Integer dataSourceRefID;

    /**
     * Gets the value of the channel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the channel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLV2Channel }
     * 
     * 
     */
    public List<XMLV2Channel> getChannel()
    {
        if (channel == null)
        {
            // Created on first access, so the getter never returns null. The returned list is
            // live.
            channel = new ArrayList<>();
        }
        return this.channel;
    }

    /**
     * Gets the value of the dataSourceRefID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDataSourceRefID()
    {
        // Null when the attribute was absent.
        return dataSourceRefID;
    }

    /**
     * Sets the value of the dataSourceRefID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDataSourceRefID(Integer value)
    {
        this.dataSourceRefID = value;
    }

}
