package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"netvars"})
public class XMLV2SniffedBoard {

    // Required element that is still null if absent and the input is not validated.
    @XmlElement(required = true)
    protected XMLV2Netvars netvars;
    // Primitive int, so a missing node attribute reads as 0. That cannot be told apart from an
    // explicit node 0, and only schema validation catches the absence.
    @XmlAttribute(name = "node", required = true)
    protected int node;

    /**
     * Gets the value of the netvars property.
     *
     * @return possible object is
     * {@link XMLV2Netvars }
     */
    public XMLV2Netvars getNetvars() {
        return netvars;
    }

    /**
     * Sets the value of the netvars property.
     *
     * @param value allowed object is
     *              {@link XMLV2Netvars }
     */
    public void setNetvars(XMLV2Netvars value) {
        this.netvars = value;
    }

    /**
     * Gets the value of the node property.
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     */
    public void setNode(int value) {
        this.node = value;
    }

}
