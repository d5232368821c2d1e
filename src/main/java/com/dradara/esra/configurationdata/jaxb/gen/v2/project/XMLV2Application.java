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
@XmlType(name = "", propOrder = { "applicationBoards" })
public class XMLV2Application {

    // JAXB binds this field directly, bypassing the setter, and names the element after the field,
    // so a rename changes the XML and must match propOrder. It can still be null.
    @XmlElement(required = true)
    protected XMLV2ApplicationBoards applicationBoards;

    /**
     * Gets the value of the applicationBoards property.
     * 
     * @return possible object is {@link XMLV2ApplicationBoards }
     * 
     */
    public XMLV2ApplicationBoards getApplicationBoards() {
        return applicationBoards;
    }

    /**
     * Sets the value of the applicationBoards property.
     * 
     * @param value
     *            allowed object is {@link XMLV2ApplicationBoards }
     * 
     */
    public void setApplicationBoards(XMLV2ApplicationBoards value) {
        this.applicationBoards = value;
    }

}
