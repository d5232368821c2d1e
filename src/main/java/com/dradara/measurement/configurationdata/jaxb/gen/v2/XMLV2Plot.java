package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists only displayedChannel because every other property is an attribute, and XML
 * gives attributes no order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "displayedChannel"
})
public class XMLV2Plot {

    // Each entry is written as a displayedChannel element; the list may be empty, and then no such
    // elements appear.
    protected List<XMLV2DisplayedChannel> displayedChannel;
    // id is a primitive and reads as 0 when missing; nothing here checks that plot ids are unique.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // connectionName is held as text; nothing here checks that it matches an existing connection.
    @XmlAttribute(name = "connectionName")
    @XmlSchemaType(name = "anySimpleType")
    protected String connectionName;
    // type is free text with no restricted set of values.
    @XmlAttribute(name = "type")
    @XmlSchemaType(name = "anySimpleType")
    protected String type;
    // Boolean, so isVerticalAutoScroll returns null when the attribute is absent; unboxing that
    // throws NullPointerException.
    @XmlAttribute(name = "verticalAutoScroll")
    protected Boolean verticalAutoScroll;

    /**
     * Gets the value of the displayedChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the displayedChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDisplayedChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2DisplayedChannel }
     * 
     * 
     */
    public List<XMLV2DisplayedChannel> getDisplayedChannel() {
        // Created on first access, so the getter never returns null even when the document had no
        // displayed channels.
        if (displayedChannel == null) {
            displayedChannel = new ArrayList<XMLV2DisplayedChannel>();
        }
        return this.displayedChannel;
    }

    /**
     * ruft den Wert der id-Eigenschaft ab.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * legt den Wert der id-Eigenschaft fest.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * ruft den Wert der name-Eigenschaft ab.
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
     * legt den Wert der name-Eigenschaft fest.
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
     * ruft den Wert der connectionName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * legt den Wert der connectionName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionName(String value) {
        this.connectionName = value;
    }

    /**
     * ruft den Wert der type-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * legt den Wert der type-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * ruft den Wert der verticalAutoScroll-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isVerticalAutoScroll() {
        return verticalAutoScroll;
    }

    /**
     * legt den Wert der verticalAutoScroll-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVerticalAutoScroll(Boolean value) {
        this.verticalAutoScroll = value;
    }

}
