package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Datatype for a board
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLBoard {

    /**
     * node and addressMode are the only required attributes. The schema expects them, but
     * unmarshalling without validation can still leave them null.
     */
    @XmlAttribute(name = "node", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String node;
    @XmlAttribute(name = "addressMode", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String addressMode;
    /**
     * Optional attributes. Each stays null when absent from the input, and JAXB omits a null
     * attribute when marshalling.
     */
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
     * Kept as the raw attribute text with no date parsing, so callers interpret and validate the
     * format themselves.
     */
    @XmlAttribute(name = "applicationCreationDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationCreationDate;
    @XmlAttribute(name = "bswGeneration")
    @XmlSchemaType(name = "anySimpleType")
    protected String bswGeneration;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "boardStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardStn;
    /**
     * Stored as text, not as a boolean, so callers decide how to interpret values such as true,
     * false or anything else present in the file.
     */
    @XmlAttribute(name = "edlgFeatureEnabled")
    @XmlSchemaType(name = "anySimpleType")
    protected String edlgFeatureEnabled;

    /**
     * Gets the value of the node property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNode() {
        // Returns the text exactly as read, with no trimming or conversion.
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
        // The value is stored as given, with no checks. Setting null drops the attribute from the
        // next marshalled output, which breaks the required rule for node.
        this.node = value;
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
        // Same rule as for node: addressMode is required, so null here yields output that does not
        // meet the schema.
        this.addressMode = value;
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
     * Gets the value of the boardStn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBoardStn() {
        return boardStn;
    }

    /**
     * Sets the value of the boardStn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBoardStn(String value) {
        this.boardStn = value;
    }

    /**
     * Gets the value of the edlgFeatureEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEdlgFeatureEnabled() {
        return edlgFeatureEnabled;
    }

    /**
     * Sets the value of the edlgFeatureEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEdlgFeatureEnabled(String value) {
        this.edlgFeatureEnabled = value;
    }

}
