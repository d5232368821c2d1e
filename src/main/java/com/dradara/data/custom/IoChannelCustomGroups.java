package com.dradara.data.custom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioChannelGroup"
})
@XmlRootElement(name = "ioChannelCustomGroups")
public class IoChannelCustomGroups {

    // Each entry becomes one ioChannelGroup element, kept in list order when marshalled, with no
    // wrapper element.
    @XmlElement(required = true)
    protected List<IoChannelGroup> ioChannelGroup;

    /**
     * Gets the value of the ioChannelGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ioChannelGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIoChannelGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IoChannelGroup }
     * 
     * 
     */
    public List<IoChannelGroup> getIoChannelGroup() {
        // Created on first call. A document with no ioChannelGroup element still yields an empty,
        // modifiable list here rather than null.
        if (ioChannelGroup == null) {
            ioChannelGroup = new ArrayList<IoChannelGroup>();
        }
        return this.ioChannelGroup;
    }

}
