package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="resourcePanel" type="{}resourcePanel"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resourcePanel"
})
public class XMLV2MCP {

    @XmlElement(required = true)
    protected XMLV2ResourcePanel resourcePanel;

    /**
     * Gets the value of the resourcePanel property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ResourcePanel }
     *     
     */
    public XMLV2ResourcePanel getResourcePanel() {
        return resourcePanel;
    }

    /**
     * Sets the value of the resourcePanel property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ResourcePanel }
     *     
     */
    public void setResourcePanel(XMLV2ResourcePanel value) {
        this.resourcePanel = value;
    }

}
