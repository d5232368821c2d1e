package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSystemChannel extends XMLChannel {

    /**
     * dataType is null when the attribute is absent, since "required" is not enforced without
     * schema validation.
     */
    @XmlAttribute(name = "dataType", required = true)
    protected XMLDataType dataType;
    /**
     * node is a primitive int, so a missing attribute reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @XmlAttribute(name = "node", required = true)
    protected int node;

    /**
     * Gets the value of the dataType property.
     * 
     * @return possible object is {@link XMLDataType }
     * 
     */
    public XMLDataType getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value allowed object is {@link XMLDataType }
     * 
     */
    public void setDataType(XMLDataType value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the node property.
     * 
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     */
    public void setNode(int value) {
        this.node = value;
    }

}
