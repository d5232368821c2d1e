package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ioBoards" })
public class XMLV2Io {

    @XmlElement(required = true)
    protected XMLV2IoBoards ioBoards;

    /**
     * Gets the value of the ioBoards property.
     * 
     * @return possible object is {@link XMLV2IoBoards }
     * 
     */
    public XMLV2IoBoards getIoBoards() {
        return ioBoards;
    }

    /**
     * Sets the value of the ioBoards property.
     * 
     * @param value allowed object is {@link XMLV2IoBoards }
     * 
     */
    public void setIoBoards(XMLV2IoBoards value) {
        this.ioBoards = value;
    }

}
