package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}connectionChannelGroup" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "connectionChannelGroup"
})
public class XMLV2ConnectionChannelGroups
{

    // The schema requires at least one connectionChannelGroup. This field stays null until the
    // getter is called or elements are read, and an empty list writes no children.
    @XmlElement(required = true)
    protected List<XMLV2ConnectionChannelGroup> connectionChannelGroup;

    /**
     * Gets the value of the connectionChannelGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the connectionChannelGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getConnectionChannelGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLV2ConnectionChannelGroup }
     * 
     * 
     */
    public List<XMLV2ConnectionChannelGroup> getConnectionChannelGroup()
    {
        if (connectionChannelGroup == null)
        {
            // Created on first access, so callers never see null. The list returned is the field
            // itself.
            connectionChannelGroup = new ArrayList<>();
        }
        return this.connectionChannelGroup;
    }

}
