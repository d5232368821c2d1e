package com.dradara.data.custom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB fills them without calling the setters. propOrder fixes the
 * output order: IO channel groups come before PD groups.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioChannelCustomGroups",
    "pdCustomGroups"
})
@XmlRootElement(name = "customGroups")
public class CustomGroups {

    // Either child element may be absent from the file. In that case the field stays null and is
    // left out on writing.
    protected IoChannelCustomGroups ioChannelCustomGroups;
    protected PdCustomGroups pdCustomGroups;

    /**
     * Gets the value of the ioChannelCustomGroups property.
     * 
     * @return
     *     possible object is
     *     {@link IoChannelCustomGroups }
     *     
     */
    public IoChannelCustomGroups getIoChannelCustomGroups() {
        // Returns null when the element was absent. Unlike the list getters, nothing is created
        // here.
        return ioChannelCustomGroups;
    }

    /**
     * Sets the value of the ioChannelCustomGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link IoChannelCustomGroups }
     *     
     */
    public void setIoChannelCustomGroups(IoChannelCustomGroups value) {
        this.ioChannelCustomGroups = value;
    }

    /**
     * Gets the value of the pdCustomGroups property.
     * 
     * @return
     *     possible object is
     *     {@link PdCustomGroups }
     *     
     */
    public PdCustomGroups getPdCustomGroups() {
        return pdCustomGroups;
    }

    /**
     * Sets the value of the pdCustomGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link PdCustomGroups }
     *     
     */
    public void setPdCustomGroups(PdCustomGroups value) {
        this.pdCustomGroups = value;
    }

}
