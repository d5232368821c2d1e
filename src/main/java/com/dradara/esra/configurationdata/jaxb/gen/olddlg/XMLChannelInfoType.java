package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channelInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="channelInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="min" minOccurs="0"/>
 *         &lt;element ref="max" minOccurs="0"/>
 *         &lt;element ref="lastMeasuredData" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="channelRef" use="required">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelInfoType", propOrder = {
    "min",
    "max",
    "lastMeasuredData"
})
@XmlSeeAlso({
    // XMLMeasuredDataInfo is registered as a subtype so it can be bound wherever channelInfoType
    // is expected.
    XMLMeasuredDataInfo.class
})
public class XMLChannelInfoType {

    // min, max and lastMeasuredData are optional elements, written in the propOrder sequence min,
    // max, lastMeasuredData. Null ones are skipped. Changing propOrder changes the element order
    // the schema sequence expects.
    protected XMLMin min;
    protected XMLMax max;
    protected XMLLastMeasuredData lastMeasuredData;
    // channelRef is required but has type anySimpleType, not IDREF. JAXB therefore keeps it as a
    // plain string and does not resolve it to a channel object.
    @XmlAttribute(name = "channelRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String channelRef;

    /**
     * Gets the value of the min property.
     * 
     * @return
     *     possible object is
     *     {@link XMLMin }
     *     
     */
    public XMLMin getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLMin }
     *     
     */
    public void setMin(XMLMin value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return
     *     possible object is
     *     {@link XMLMax }
     *     
     */
    public XMLMax getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLMax }
     *     
     */
    public void setMax(XMLMax value) {
        this.max = value;
    }

    /**
     * Gets the value of the lastMeasuredData property.
     * 
     * @return
     *     possible object is
     *     {@link XMLLastMeasuredData }
     *     
     */
    public XMLLastMeasuredData getLastMeasuredData() {
        return lastMeasuredData;
    }

    /**
     * Sets the value of the lastMeasuredData property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLLastMeasuredData }
     *     
     */
    public void setLastMeasuredData(XMLLastMeasuredData value) {
        this.lastMeasuredData = value;
    }

    /**
     * Gets the value of the channelRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelRef() {
        // This is null on an instance built in code until setChannelRef is called.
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
