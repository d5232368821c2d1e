package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{}ResponseData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="noResponse" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="skipRule" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="delayInMs" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="numberOfUsage" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="data" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "responseData"
})
public class XMLResponse {

    // ResponseData may be absent (minOccurs 0). The field then stays null until getResponseData
    // replaces it with an empty list.
    @XmlElement(name = "ResponseData")
    protected List<XMLResponseData> responseData;
    @XmlAttribute(name = "noResponse")
    protected Boolean noResponse;
    @XmlAttribute(name = "skipRule")
    protected Boolean skipRule;
    // Unlike the boolean and usage accessors, delayInMs has no default. Its getter returns null
    // when the attribute is absent.
    @XmlAttribute(name = "delayInMs")
    protected Integer delayInMs;
    @XmlAttribute(name = "numberOfUsage")
    protected Integer numberOfUsage;
    // The schema types name as anySimpleType, but it is bound to String, so the attribute text is
    // kept exactly as written.
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "data")
    protected String data;

    /**
     * Gets the value of the responseData property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the responseData property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResponseData().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLResponseData }
     *
     *
     */
    public List<XMLResponseData> getResponseData() {
        // The list is created lazily, so the getter never returns null. Changes to the returned
        // list go straight into this object.
        if (responseData == null) {
            responseData = new ArrayList<XMLResponseData>();
        }
        return this.responseData;
    }

    /**
     * Gets the value of the noResponse property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isNoResponse() {
        // An absent noResponse attribute reads as false. Passing null to the setter restores that
        // default rather than storing a third state.
        if (noResponse == null) {
            return false;
        } else {
            return noResponse;
        }
    }

    /**
     * Sets the value of the noResponse property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setNoResponse(Boolean value) {
        this.noResponse = value;
    }

    /**
     * Gets the value of the skipRule property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isSkipRule() {
        // skipRule follows the same rule: absent or null reads as false, and only an explicit true
        // changes it.
        if (skipRule == null) {
            return false;
        } else {
            return skipRule;
        }
    }

    /**
     * Sets the value of the skipRule property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setSkipRule(Boolean value) {
        this.skipRule = value;
    }

    /**
     * Gets the value of the delayInMs property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getDelayInMs() {
        return delayInMs;
    }

    /**
     * Sets the value of the delayInMs property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setDelayInMs(Integer value) {
        this.delayInMs = value;
    }

    /**
     * Gets the value of the numberOfUsage property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getNumberOfUsage() {
        // An absent numberOfUsage reads as 1, and setting null restores 1. Because the getter
        // returns a primitive int, it never throws on a missing value.
        if (numberOfUsage == null) {
            return 1;
        } else {
            return numberOfUsage;
        }
    }

    /**
     * Sets the value of the numberOfUsage property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setNumberOfUsage(Integer value) {
        this.numberOfUsage = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the data property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setData(String value) {
        this.data = value;
    }

}
