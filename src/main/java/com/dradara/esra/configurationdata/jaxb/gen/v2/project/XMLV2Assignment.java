package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Assignment {

    /**
     * All three attributes are required primitives, so each always appears in marshalled output. A
     * missing one reads as 0 or false rather than failing.
     */
    @XmlAttribute(name = "channelRefId", required = true)
    protected int channelRefId;
    /**
     * assignedByHand and assignedByCondition are independent flags; nothing here stops both or
     * neither from being true.
     */
    @XmlAttribute(name = "assignedByHand", required = true)
    protected boolean assignedByHand;
    @XmlAttribute(name = "assignedByCondition", required = true)
    protected boolean assignedByCondition;

    /**
     * Gets the value of the channelRefId property.
     * 
     */
    public int getChannelRefId() {
        return channelRefId;
    }

    /**
     * Sets the value of the channelRefId property.
     * 
     */
    public void setChannelRefId(int value) {
        this.channelRefId = value;
    }

    /**
     * Gets the value of the assignedByHand property.
     * 
     */
    public boolean isAssignedByHand() {
        return assignedByHand;
    }

    /**
     * Sets the value of the assignedByHand property.
     * 
     */
    public void setAssignedByHand(boolean value) {
        this.assignedByHand = value;
    }

    /**
     * Gets the value of the assignedByCondition property.
     * 
     */
    public boolean isAssignedByCondition() {
        return assignedByCondition;
    }

    /**
     * Sets the value of the assignedByCondition property.
     * 
     */
    public void setAssignedByCondition(boolean value) {
        this.assignedByCondition = value;
    }

}
