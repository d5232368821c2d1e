package com.dradara.data.custom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps one event element. Its three values are carried as XML attributes rather than child
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "event")
public class Event {
    
    /**
     * Required only in the schema sense. An instance built in code keeps null here until set, and
     * the marshaller then leaves the attribute out.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "comment", required = true)
    protected String comment;
    /**
     * The attribute name is case sensitive and must read "bswConfigID" in the file.
     */
    @XmlAttribute(name = "bswConfigID", required = true)
    protected String bswConfigID;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the comment property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setComment(String value) {
        this.comment = value;
    }
    
     /**
     * @return the bswConfigID
     */
    public String getBswConfigID() {
        return bswConfigID;
    }

    /**
     * @param bswConfigID the bswConfigID to set
     */
    public void setBswConfigID(String bswConfigID) {
        this.bswConfigID = bswConfigID;
    }

}
