package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06ARoot" })
public class XMLSu06ADataSource {

    // This is the single wrapper element. su06ARoot stays null if su06aRoot is absent, since
    // "required" is only checked when validating against a schema.
    @XmlElement(name = "su06aRoot", required = true)
    protected XMLSu06ARoot su06ARoot;

    /**
     * Gets the value of the su06ARoot property.
     * 
     * @return possible object is {@link XMLSu06ARoot }
     * 
     */
    public XMLSu06ARoot getSu06ARoot() {
        return su06ARoot;
    }

    /**
     * Sets the value of the su06ARoot property.
     * 
     * @param value allowed object is {@link XMLSu06ARoot }
     * 
     */
    public void setSu06ARoot(XMLSu06ARoot value) {
        this.su06ARoot = value;
    }

}
