package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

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
 *     &lt;extension base="{}XMLChannelInfoType">
 *       &lt;sequence>
 *         &lt;element name="channelInfo" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}XMLChannelInfoType">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="latestTime" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="firstTime" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channelInfo"
})
public class XMLMeasuredDataInfo
    extends XMLChannelInfoType
{

    // Maps to zero or more "channelInfo" elements. An empty or null list writes none.
    protected List<XMLChannelInfoType> channelInfo;
    // Both times are optional and null when absent. Nothing here checks that firstTime is not
    // later than latestTime.
    @XmlAttribute(name = "latestTime")
    protected Long latestTime;
    @XmlAttribute(name = "firstTime")
    protected Long firstTime;

    /**
     * Gets the value of the channelInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the channelInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChannelInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLChannelInfoType }
     * 
     * 
     */
    public List<XMLChannelInfoType> getChannelInfo() {
        // Created on first access, so callers always get a live list, never null. Items added to
        // it are written out with this object.
        if (channelInfo == null) {
            channelInfo = new ArrayList<XMLChannelInfoType>();
        }
        return this.channelInfo;
    }

    /**
     * Gets the value of the latestTime property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getLatestTime() {
        return latestTime;
    }

    /**
     * Sets the value of the latestTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setLatestTime(Long value) {
        this.latestTime = value;
    }

    /**
     * Gets the value of the firstTime property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getFirstTime() {
        return firstTime;
    }

    /**
     * Sets the value of the firstTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setFirstTime(Long value) {
        this.firstTime = value;
    }

}
