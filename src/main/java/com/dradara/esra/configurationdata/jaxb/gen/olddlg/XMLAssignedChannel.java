package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Value holder class for assigned Channel objects
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLAssignedChannel {

    /**
     * Required only in the schema sense. Unmarshalling without schema validation leaves this null
     * when the attribute is missing, so readers should not assume it is set.
     */
    @XmlAttribute(name = "channelRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String channelRef;

    /**
     * Gets the value of the channelRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelRef() {
        return channelRef;
    }

    /**
     * Sets the value of the channelRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelRef(String value) {
        this.channelRef = value;
    }

}
