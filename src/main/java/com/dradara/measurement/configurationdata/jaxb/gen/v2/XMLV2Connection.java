package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for connection complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="connection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}descriptor"/>
 *         &lt;element ref="{}measuredChannelGroup"/>
 *         &lt;element ref="{}connectionChannelGroups"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="default" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection", propOrder = {
    "descriptor",
    "measuredChannelGroup",
    "connectionChannelGroups"
})
public class XMLV2Connection
{

    // Output order follows propOrder: descriptor, measuredChannelGroup, connectionChannelGroups.
    // All three are required, but each stays null if missing and the input is not validated.
    @XmlElement(required = true)
    protected XMLV2Descriptor descriptor;
    @XmlElement(required = true)
    protected XMLV2MeasuredChannelGroup measuredChannelGroup;
    @XmlElement(required = true)
    protected XMLV2ConnectionChannelGroups connectionChannelGroups;
    // Unlike the other attributes, id is optional, so it is an Integer. Null means absent, and
    // nothing is written for it.
    @XmlAttribute(name = "id")
    protected Integer id;
    // anySimpleType binds to a String with no type checking, so the text is kept exactly as given.
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // The field is named _default because default is a Java keyword. The XML attribute keeps the
    // name "default" through the annotation. A missing attribute reads as false.
    @XmlAttribute(name = "default", required = true)
    protected boolean _default;
    // A primitive boolean, so a missing attribute reads as false, which looks the same as an
    // explicit false.
    @XmlAttribute(name = "active", required = true)
    protected boolean active;

    /**
     * Gets the value of the descriptor property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2Descriptor }
     *     
     */
    public XMLV2Descriptor getDescriptor()
    {
        return descriptor;
    }

    /**
     * Sets the value of the descriptor property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2Descriptor }
     *     
     */
    public void setDescriptor(XMLV2Descriptor value)
    {
        this.descriptor = value;
    }

    /**
     * Gets the value of the measuredChannelGroup property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2MeasuredChannelGroup }
     *     
     */
    public XMLV2MeasuredChannelGroup getMeasuredChannelGroup()
    {
        return measuredChannelGroup;
    }

    /**
     * Sets the value of the measuredChannelGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2MeasuredChannelGroup }
     *     
     */
    public void setMeasuredChannelGroup(XMLV2MeasuredChannelGroup value)
    {
        this.measuredChannelGroup = value;
    }

    /**
     * Gets the value of the connectionChannelGroups property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2ConnectionChannelGroups }
     *     
     */
    public XMLV2ConnectionChannelGroups getConnectionChannelGroups()
    {
        return connectionChannelGroups;
    }

    /**
     * Sets the value of the connectionChannelGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2ConnectionChannelGroups }
     *     
     */
    public void setConnectionChannelGroups(XMLV2ConnectionChannelGroups value)
    {
        this.connectionChannelGroups = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId()
    {
        // May return null, and unboxing it to an int then throws NullPointerException.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value)
    {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName()
    {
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
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the default property.
     * 
     */
    public boolean isDefault()
    {
        return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     */
    public void setDefault(boolean value)
    {
        this._default = value;
    }

    /**
     * Gets the value of the active property.
     * 
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     */
    public void setActive(boolean value)
    {
        this.active = value;
    }

}
