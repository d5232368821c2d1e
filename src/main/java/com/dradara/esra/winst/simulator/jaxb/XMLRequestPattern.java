package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}RequestData" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="numberOfMessage" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="everyXMessage" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "requestData"
})
public class XMLRequestPattern {

    // RequestData is marked required and may repeat without limit. On unmarshal, JAXB fills this
    // list in document order.
    @XmlElement(name = "RequestData", required = true)
    protected List<XMLRequestData> requestData;
    // numberOfMessage and everyXMessage have no default. Their getters return null when the
    // attribute is absent, so callers must check before unboxing.
    @XmlAttribute(name = "numberOfMessage")
    protected Integer numberOfMessage;
    @XmlAttribute(name = "everyXMessage")
    protected Integer everyXMessage;

    /**
     * Gets the value of the requestData property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requestData property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequestData().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLRequestData }
     *
     *
     */
    public List<XMLRequestData> getRequestData() {
        // The list is created lazily, so callers never get null even when no RequestData element
        // was read. The list returned is the live field, and additions change this object.
        if (requestData == null) {
            requestData = new ArrayList<XMLRequestData>();
        }
        return this.requestData;
    }

    /**
     * Gets the value of the numberOfMessage property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getNumberOfMessage() {
        return numberOfMessage;
    }

    /**
     * Sets the value of the numberOfMessage property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setNumberOfMessage(Integer value) {
        this.numberOfMessage = value;
    }

    /**
     * Gets the value of the everyXMessage property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getEveryXMessage() {
        return everyXMessage;
    }

    /**
     * Sets the value of the everyXMessage property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setEveryXMessage(Integer value) {
        this.everyXMessage = value;
    }

}
