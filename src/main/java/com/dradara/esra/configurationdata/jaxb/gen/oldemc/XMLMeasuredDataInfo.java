package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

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
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="channelInfo" type="{}ChannelInfoType" maxOccurs="unbounded"/>
 *       &lt;/choice>
 *       &lt;attribute name="latestTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="firstTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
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
public class XMLMeasuredDataInfo {

    // The schema's repeating choice of channelInfo maps to this one list. It stays null until
    // getChannelInfo is called, and a null or empty list writes no elements.
    protected List<XMLChannelInfoType> channelInfo;
    // Required and primitive, so always written; it is 0 if never set. firstTime follows the same
    // rule.
    @XmlAttribute(name = "latestTime", required = true)
    protected long latestTime;
    @XmlAttribute(name = "firstTime", required = true)
    protected long firstTime;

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
        // Created on first access. Callers add through the returned list, since there is no
        // setter.
        if (channelInfo == null) {
            channelInfo = new ArrayList<XMLChannelInfoType>();
        }
        return this.channelInfo;
    }

    /**
     * Gets the value of the latestTime property.
     * 
     */
    public long getLatestTime() {
        return latestTime;
    }

    /**
     * Sets the value of the latestTime property.
     * 
     */
    public void setLatestTime(long value) {
        this.latestTime = value;
    }

    /**
     * Gets the value of the firstTime property.
     * 
     */
    public long getFirstTime() {
        return firstTime;
    }

    /**
     * Sets the value of the firstTime property.
     * 
     */
    public void setFirstTime(long value) {
        this.firstTime = value;
    }

}
