package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Board {

    /**
     * Same attributes as XMLV2ApplicationBoard plus slaveEventBoard, but with no child elements.
     * The required int node reads 0 when absent.
     */
    @XmlAttribute(name = "node", required = true)
    protected int node;
    /**
     * name is required here, while XMLV2ApplicationBoard leaves it optional. The field can still
     * be null when built in code or read from a document that lacks it.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    /**
     * addressMode and swConfigId are Integer, so an absent attribute stays null and is left out
     * when marshalling.
     */
    @XmlAttribute(name = "addressMode")
    protected Integer addressMode;
    @XmlAttribute(name = "boardStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardStn;
    @XmlAttribute(name = "swConfigId")
    protected Integer swConfigId;
    /**
     * cycleTime is raw anySimpleType text and is not parsed as a number.
     */
    @XmlAttribute(name = "cycleTime")
    @XmlSchemaType(name = "anySimpleType")
    protected String cycleTime;
    /**
     * slaveEventBoard is a Boolean. isSlaveEventBoard returns null when the attribute is absent,
     * and unboxing that result throws NullPointerException.
     */
    @XmlAttribute(name = "slaveEventBoard")
    protected Boolean slaveEventBoard;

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

    /**
     * Gets the value of the slaveEventBoard property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isSlaveEventBoard() {
        return slaveEventBoard;
    }

    /**
     * Sets the value of the slaveEventBoard property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setSlaveEventBoard(Boolean value) {
        this.slaveEventBoard = value;
    }

}
