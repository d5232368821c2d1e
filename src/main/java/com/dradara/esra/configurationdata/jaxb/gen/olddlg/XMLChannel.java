package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="channel">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="aliasName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isMeasured" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="unit" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isSelectedByHand" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="id">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="isEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channel")
@XmlSeeAlso({
    // Every channel kind listed here must stay registered so JAXB can bind instances of it where a
    // channel is expected. A new subclass needs an entry here too.
    XMLEvent.class,
    XMLExpressionChannel.class,
    XMLTriggerChannel.class,
    XMLIoChannel.class,
    XMLSniffedVariable.class,
    XMLSystemChannel.class,
    XMLTrigger.class,
    XMLST01Channel.class,
    XMLBooleanEsraVariableChannel.class,
    XMLEsraVariableChannel.class
})
public class XMLChannel {

    // name and aliasName are required by the schema only. The setters accept null, and a null
    // value leaves the attribute out of the output.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "aliasName", required = true)
    protected String aliasName;
    // isMeasured and isSelectedByHand are primitives. They are always written, and read as false
    // when the attribute is missing.
    @XmlAttribute(name = "isMeasured", required = true)
    protected boolean isMeasured;
    // unit is optional. It is null when absent.
    @XmlAttribute(name = "unit")
    protected String unit;
    @XmlAttribute(name = "isSelectedByHand", required = true)
    protected boolean isSelectedByHand;
    // id has type anySimpleType, so it is kept as an unparsed String. It is not an XML ID, so JAXB
    // does not check it for uniqueness.
    @XmlAttribute(name = "id")
    @XmlSchemaType(name = "anySimpleType")
    protected String id;
    // isEnabled is a Boolean wrapper with three states: null means the attribute was absent and
    // will not be written.
    @XmlAttribute(name = "isEnabled")
    protected Boolean isEnabled;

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
     * Gets the value of the aliasName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * Sets the value of the aliasName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAliasName(String value) {
        this.aliasName = value;
    }

    /**
     * Gets the value of the isMeasured property.
     * 
     */
    public boolean isIsMeasured() {
        // The "isIs" prefix comes from JAXB's rule of adding "is" to a boolean property that is
        // already named isMeasured.
        return isMeasured;
    }

    /**
     * Sets the value of the isMeasured property.
     * 
     */
    public void setIsMeasured(boolean value) {
        this.isMeasured = value;
    }

    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnit(String value) {
        this.unit = value;
    }

    /**
     * Gets the value of the isSelectedByHand property.
     * 
     */
    public boolean isIsSelectedByHand() {
        return isSelectedByHand;
    }

    /**
     * Sets the value of the isSelectedByHand property.
     * 
     */
    public void setIsSelectedByHand(boolean value) {
        this.isSelectedByHand = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the isEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEnabled() {
        // This can return null. Unboxing it straight into a boolean throws NullPointerException.
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEnabled(Boolean value) {
        this.isEnabled = value;
    }

}
