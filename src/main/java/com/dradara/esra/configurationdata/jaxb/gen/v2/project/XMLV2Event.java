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
@XmlType(name = "", propOrder = { "eventBoards" })
public class XMLV2Event {

    // Bound by field and named after it. required = true does not stop getEventBoards from
    // returning null when the element is absent, so callers check before use.
    @XmlElement(required = true)
    protected XMLV2EventBoards eventBoards;

    /**
     * Gets the value of the eventBoards property.
     * 
     * @return possible object is {@link XMLV2EventBoards }
     * 
     */
    public XMLV2EventBoards getEventBoards() {
        return eventBoards;
    }

    /**
     * Sets the value of the eventBoards property.
     * 
     * @param value
     *            allowed object is {@link XMLV2EventBoards }
     * 
     */
    public void setEventBoards(XMLV2EventBoards value) {
        this.eventBoards = value;
    }

}
