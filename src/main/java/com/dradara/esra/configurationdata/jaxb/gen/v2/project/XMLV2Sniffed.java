package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sniffedBoards"})
public class XMLV2Sniffed {

    // Required by the schema, yet null after unmarshalling a document without it unless a schema
    // check is applied. The getter does not create a default.
    @XmlElement(required = true)
    protected XMLV2SniffedBoards sniffedBoards;

    /**
     * Gets the value of the sniffedBoards property.
     *
     * @return possible object is
     * {@link XMLV2SniffedBoards }
     */
    public XMLV2SniffedBoards getSniffedBoards() {
        return sniffedBoards;
    }

    /**
     * Sets the value of the sniffedBoards property.
     *
     * @param value allowed object is
     *              {@link XMLV2SniffedBoards }
     */
    public void setSniffedBoards(XMLV2SniffedBoards value) {
        this.sniffedBoards = value;
    }

}
