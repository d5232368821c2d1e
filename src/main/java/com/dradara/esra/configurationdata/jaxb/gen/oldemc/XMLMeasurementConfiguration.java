package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element ref="{}channels"/>
 *         &lt;element ref="{}services"/>
 *         &lt;element ref="{}displaySettings" minOccurs="0"/>
 *         &lt;element ref="{}channelSelectionSettings"/>
 *         &lt;element ref="{}channelSelectionAdvancedSettings" minOccurs="0"/>
 *         &lt;element ref="{}measuredDataInfo" minOccurs="0"/>
 *         &lt;element ref="{}boards" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="comment" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="versionInfo" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="st03aVersionInfo" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channels",
    "services",
    "displaySettings",
    "channelSelectionSettings",
    "channelSelectionAdvancedSettings",
    "measuredDataInfo",
    "boards"
})
@XmlRootElement(name = "measurementConfiguration")
public class XMLMeasurementConfiguration {

    // This is the root element. channels, services and channelSelectionSettings are required by
    // the schema. They start null and must be set before marshalling for the output to match.
    // Elements are written in propOrder, which follows the schema sequence.
    @XmlElement(required = true)
    protected XMLChannels channels;
    @XmlElement(required = true)
    protected XMLServices services;
    // An optional element. Null leaves it out of the document, and a document without it
    // unmarshals to null.
    protected XMLDisplaySettings displaySettings;
    @XmlElement(required = true)
    protected XMLChannelSelectionSettings channelSelectionSettings;
    // Optional like displaySettings; null omits it.
    protected XMLChannelSelectionAdvancedSettings channelSelectionAdvancedSettings;
    // Optional; null omits it, and reading a document without it yields null.
    protected XMLMeasuredDataInfo measuredDataInfo;
    // Optional and last in the sequence.
    protected XMLBoards boards;
    // An optional attribute; null omits it.
    @XmlAttribute(name = "comment")
    protected String comment;
    // The only required attribute. It is held as a String, so it starts null and must be set for
    // the output to match the schema.
    @XmlAttribute(name = "versionInfo", required = true)
    protected String versionInfo;
    // The XML attribute is spelled st03aVersionInfo and the field st03AVersionInfo. The name given
    // here ties them together, so renaming the field alone does not change the XML.
    @XmlAttribute(name = "st03aVersionInfo")
    @XmlSchemaType(name = "anySimpleType")
    protected String st03AVersionInfo;
    // XmlSchemaType only records the schema type; the value is handled as a plain String.
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // An optional attribute; null omits it.
    @XmlAttribute(name = "description")
    @XmlSchemaType(name = "anySimpleType")
    protected String description;

    /**
     * Gets the value of the channels property.
     * 
     * @return
     *     possible object is
     *     {@link XMLChannels }
     *     
     */
    public XMLChannels getChannels() {
        // Unlike list properties, single-valued getters create nothing. They return null until the
        // value is set or unmarshalled.
        return channels;
    }

    /**
     * Sets the value of the channels property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLChannels }
     *     
     */
    public void setChannels(XMLChannels value) {
        this.channels = value;
    }

    /**
     * Gets the value of the services property.
     * 
     * @return
     *     possible object is
     *     {@link XMLServices }
     *     
     */
    public XMLServices getServices() {
        return services;
    }

    /**
     * Sets the value of the services property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLServices }
     *     
     */
    public void setServices(XMLServices value) {
        this.services = value;
    }

    /**
     * Gets the value of the displaySettings property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDisplaySettings }
     *     
     */
    public XMLDisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /**
     * Sets the value of the displaySettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDisplaySettings }
     *     
     */
    public void setDisplaySettings(XMLDisplaySettings value) {
        this.displaySettings = value;
    }

    /**
     * Gets the value of the channelSelectionSettings property.
     * 
     * @return
     *     possible object is
     *     {@link XMLChannelSelectionSettings }
     *     
     */
    public XMLChannelSelectionSettings getChannelSelectionSettings() {
        return channelSelectionSettings;
    }

    /**
     * Sets the value of the channelSelectionSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLChannelSelectionSettings }
     *     
     */
    public void setChannelSelectionSettings(XMLChannelSelectionSettings value) {
        this.channelSelectionSettings = value;
    }

    /**
     * Gets the value of the channelSelectionAdvancedSettings property.
     * 
     * @return
     *     possible object is
     *     {@link XMLChannelSelectionAdvancedSettings }
     *     
     */
    public XMLChannelSelectionAdvancedSettings getChannelSelectionAdvancedSettings() {
        return channelSelectionAdvancedSettings;
    }

    /**
     * Sets the value of the channelSelectionAdvancedSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLChannelSelectionAdvancedSettings }
     *     
     */
    public void setChannelSelectionAdvancedSettings(XMLChannelSelectionAdvancedSettings value) {
        this.channelSelectionAdvancedSettings = value;
    }

    /**
     * Gets the value of the measuredDataInfo property.
     * 
     * @return
     *     possible object is
     *     {@link XMLMeasuredDataInfo }
     *     
     */
    public XMLMeasuredDataInfo getMeasuredDataInfo() {
        return measuredDataInfo;
    }

    /**
     * Sets the value of the measuredDataInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLMeasuredDataInfo }
     *     
     */
    public void setMeasuredDataInfo(XMLMeasuredDataInfo value) {
        this.measuredDataInfo = value;
    }

    /**
     * Gets the value of the boards property.
     * 
     * @return
     *     possible object is
     *     {@link XMLBoards }
     *     
     */
    public XMLBoards getBoards() {
        return boards;
    }

    /**
     * Sets the value of the boards property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLBoards }
     *     
     */
    public void setBoards(XMLBoards value) {
        this.boards = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the versionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionInfo() {
        return versionInfo;
    }

    /**
     * Sets the value of the versionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionInfo(String value) {
        this.versionInfo = value;
    }

    /**
     * Gets the value of the st03AVersionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSt03AVersionInfo() {
        // Null for documents that lack the st03aVersionInfo attribute.
        return st03AVersionInfo;
    }

    /**
     * Sets the value of the st03AVersionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSt03AVersionInfo(String value) {
        this.st03AVersionInfo = value;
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
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
