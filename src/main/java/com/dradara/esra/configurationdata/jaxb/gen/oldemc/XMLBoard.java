package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds fields directly, so JAXB ignores the getters and setters here. Every property is an XML
 * attribute holding plain text, and the empty type name makes the board type anonymous. A null
 * field is left out of the output, even for an attribute marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLBoard {

    /**
     * Marked required, but nothing here stops it being null. The builder fills it with the board's
     * node number as decimal text.
     */
    @XmlAttribute(name = "node", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String node;
    @XmlAttribute(name = "applicationName")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationName;
    
    @XmlAttribute(name = "applicationStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationStn;
    
    @XmlAttribute(name = "applicationVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationVersion;
    
    /**
     * The builder writes this as day.month.two-digit year, or as an empty string when the board
     * has no software configuration.
     */
    @XmlAttribute(name = "applicationCreationDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationCreationDate;
    
    /**
     * Marked required like node. The builder copies the board's name without checking it.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    
    @XmlAttribute(name = "bswGeneration")
    @XmlSchemaType(name = "anySimpleType")
    protected String bswGeneration;
    
    /**
     * Text, not a number. The builder fills it with the decimal form of the board's address size.
     */
    @XmlAttribute(name = "addressMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String addressMode;
    
    /**
     * Optional. It is copied from the board whether or not a software configuration exists, so it
     * can be null and then be omitted.
     */
    @XmlAttribute(name = "boardStn")
    @XmlSchemaType(name="anySimpleType")
    protected String boardStn;

    /**
     * Gets the value of the node property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNode(String value) {
        this.node = value;
    }

    /**
     * Gets the value of the applicationName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationStn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationStn() {
        return applicationStn;
    }

    /**
     * Sets the value of the applicationStn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationStn(String value) {
        this.applicationStn = value;
    }

    /**
     * Gets the value of the applicationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Sets the value of the applicationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationVersion(String value) {
        this.applicationVersion = value;
    }

    /**
     * Gets the value of the applicationCreationDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationCreationDate() {
        return applicationCreationDate;
    }

    /**
     * Sets the value of the applicationCreationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationCreationDate(String value) {
        this.applicationCreationDate = value;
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
     * Gets the value of the bswGeneration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBswGeneration() {
        return bswGeneration;
    }

    /**
     * Sets the value of the bswGeneration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBswGeneration(String value) {
        this.bswGeneration = value;
    }

    /**
     * Gets the value of the addressMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddressMode() {
        return addressMode;
    }

    /**
     * Sets the value of the addressMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddressMode(String value) {
        this.addressMode = value;
    }

    /**
     * Gets the value of the boardStn property.
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getBoardStn() {
		return boardStn;
	}

    /**
     * Sets the value of the boardStn property.
     * @param value
     *     allowed object is
     *     {@link String }
     */
	public void setBoardStn(String value) {
		this.boardStn = value;
	}

}
