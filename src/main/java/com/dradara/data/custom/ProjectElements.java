package com.dradara.data.custom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customGroups",
    "eventComments"
})
@XmlRootElement(name = "projectElements")
public class ProjectElements {

    // Each child element may be missing from the file, which leaves its field null. A null field
    // is omitted when writing.
    protected CustomGroups customGroups;
    protected EventComments eventComments;

    /**
     * Gets the value of the customGroups property.
     * 
     * @return
     *     possible object is
     *     {@link CustomGroups }
     *     
     */
    public CustomGroups getCustomGroups() {
        // Returns null when the document had no customGroups element, so check it before walking
        // into the groups.
        return customGroups;
    }

    /**
     * Sets the value of the customGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomGroups }
     *     
     */
    public void setCustomGroups(CustomGroups value) {
        this.customGroups = value;
    }

    /**
     * Gets the value of the eventComments property.
     * 
     * @return
     *     possible object is
     *     {@link EventComments }
     *     
     */
    public EventComments getEventComments() {
        return eventComments;
    }

    /**
     * Sets the value of the eventComments property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventComments }
     *     
     */
    public void setEventComments(EventComments value) {
        this.eventComments = value;
    }

}
