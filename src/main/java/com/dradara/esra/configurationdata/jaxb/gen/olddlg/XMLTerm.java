package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Die Klasse beschreibt einen Term.
 * 
 * <p>Java class for term complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="term">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="isActive" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="channelRef" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="operator" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="valueIsChannel" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "term")
public class XMLTerm
{

    /**
     * Primitive boolean, so an absent isActive attribute reads as false rather than null. JAXB
     * does not enforce required on read unless schema validation is switched on.
     */
    @XmlAttribute(name = "isActive", required = true)
    protected boolean isActive;
    /**
     * channelRef and operator are plain strings. The anySimpleType annotation only affects schema
     * generation, so no format is checked when reading.
     */
    @XmlAttribute(name = "channelRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String  channelRef;
    @XmlAttribute(name = "operator", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String  operator;
    /**
     * Boxed so that a missing valueIsChannel stays null and can be told apart from an explicit
     * false.
     */
    @XmlAttribute(name = "valueIsChannel")
    protected Boolean valueIsChannel;
    /**
     * Optional. Stays null when the attribute is absent.
     */
    @XmlAttribute(name = "value")
    @XmlSchemaType(name = "anySimpleType")
    protected String  value;

    /**
     * Gets the value of the isActive property.
     * 
     */
    public boolean isIsActive()
    {
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     * 
     */
    public void setIsActive(boolean value)
    {
        this.isActive = value;
    }

    /**
     * Gets the value of the channelRef property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getChannelRef()
    {
        return channelRef;
    }

    /**
     * Sets the value of the channelRef property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setChannelRef(String value)
    {
        this.channelRef = value;
    }

    /**
     * Gets the value of the operator property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getOperator()
    {
        return operator;
    }

    /**
     * Sets the value of the operator property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setOperator(String value)
    {
        this.operator = value;
    }

    /**
     * Gets the value of the valueIsChannel property.
     * 
     * @return possible object is {@link Boolean }
     *     
     */
    public Boolean isValueIsChannel()
    {
        // Returns null, not false, when valueIsChannel was absent. Unboxing it into a boolean
        // would throw a NullPointerException.
        return valueIsChannel;
    }

    /**
     * Sets the value of the valueIsChannel property.
     * 
     * @param value allowed object is {@link Boolean }
     *     
     */
    public void setValueIsChannel(Boolean value)
    {
        this.valueIsChannel = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setValue(String value)
    {
        this.value = value;
    }

}
