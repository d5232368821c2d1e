package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "applicationChannels" })
public class XMLV2ApplicationBoard {

    // Bound by field, so the element is named applicationChannels. The getter returns null if the
    // element was absent, despite required = true.
    @XmlElement(required = true)
    protected XMLV2ApplicationChannels applicationChannels;
    // node is a required int. An absent attribute reads as 0, which cannot be told apart from an
    // explicit 0, and 0 is always written when marshalling.
    @XmlAttribute(name = "node", required = true)
    protected int node;
    // Unlike XMLV2Board, name is optional here. anySimpleType keeps it as raw text with no further
    // typing.
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // Integer wrappers stay null when the attribute is absent and are then left out on output.
    // Unboxing them without a null check throws.
    @XmlAttribute(name = "addressMode")
    protected Integer addressMode;
    @XmlAttribute(name = "boardStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardStn;
    @XmlAttribute(name = "swConfigId")
    protected Integer swConfigId;
    // cycleTime is held as a string, not a number; any numeric meaning is left to whoever reads
    // this value.
    @XmlAttribute(name = "cycleTime")
    @XmlSchemaType(name = "anySimpleType")
    protected String cycleTime;

    /**
     * Gets the value of the applicationChannels property.
     * 
     * @return possible object is {@link XMLV2ApplicationChannels }
     * 
     */
    public XMLV2ApplicationChannels getApplicationChannels() {
        return applicationChannels;
    }

    /**
     * Sets the value of the applicationChannels property.
     * 
     * @param value
     *            allowed object is {@link XMLV2ApplicationChannels }
     * 
     */
    public void setApplicationChannels(XMLV2ApplicationChannels value) {
        this.applicationChannels = value;
    }

    /**
     * Gets the value of the node property.
     * 
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     */
    public void setNode(int value) {
        this.node = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the addressMode property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getAddressMode() {
        return addressMode;
    }

    /**
     * Sets the value of the addressMode property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setAddressMode(Integer value) {
        this.addressMode = value;
    }

    /**
     * Gets the value of the boardStn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBoardStn() {
        return boardStn;
    }

    /**
     * Sets the value of the boardStn property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBoardStn(String value) {
        this.boardStn = value;
    }

    /**
     * Gets the value of the swConfigId property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getSwConfigId() {
        return swConfigId;
    }

    /**
     * Sets the value of the swConfigId property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setSwConfigId(Integer value) {
        this.swConfigId = value;
    }

    /**
     * Gets the value of the cycleTime property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCycleTime(String value) {
        this.cycleTime = value;
    }

}
