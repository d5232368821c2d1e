package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field; the single child element esraServices is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "esraServices"
})
public class XMLServices {

    protected XMLEsraServices esraServices;

    /**
     * Gets the value of the esraServices property.
     *
     * @return possible object is {@link XMLEsraServices }
     */
    public XMLEsraServices getEsraServices() {
        // Returns null when the element was absent, and marshalling then leaves it out.
        return esraServices;
    }

    /**
     * Sets the value of the esraServices property.
     *
     * @param value allowed object is {@link XMLEsraServices }
     */
    public void setEsraServices(XMLEsraServices value) {
        this.esraServices = value;
    }
}
