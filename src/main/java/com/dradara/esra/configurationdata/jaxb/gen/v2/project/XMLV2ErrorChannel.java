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
public class XMLV2ErrorChannel {

    /**
     * node is an Integer here, unlike the required int node on the board types, so an error
     * channel may have no node. getNode then returns null.
     */
    @XmlAttribute(name = "node")
    protected Integer node;
    /**
     * id is required and reads 0 when the attribute is missing.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;

    /**
     * Gets the value of the node property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setNode(Integer value) {
        this.node = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

}
