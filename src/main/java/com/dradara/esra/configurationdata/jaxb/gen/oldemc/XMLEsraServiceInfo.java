package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLEsraServiceInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLEsraServiceInfo {

    /**
     * Required primitives read as 0 when never set. boardType is a short, so values must lie
     * between -32768 and 32767.
     */
    @XmlAttribute(name = "cycleTime", required = true)
    protected int cycleTime;
    @XmlAttribute(name = "boardType", required = true)
    protected short boardType;
    @XmlAttribute(name = "node", required = true)
    protected int node;
    /**
     * Optional free text stored without checks; it is left out of the XML while null.
     */
    @XmlAttribute(name = "bswGeneration")
    @XmlSchemaType(name = "anySimpleType")
    protected String bswGeneration;

    /**
     * Gets the value of the cycleTime property.
     */
    public int getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     */
    public void setCycleTime(int value) {
        this.cycleTime = value;
    }

    /**
     * Gets the value of the boardType property.
     */
    public short getBoardType() {
        return boardType;
    }

    /**
     * Sets the value of the boardType property.
     */
    public void setBoardType(short value) {
        this.boardType = value;
    }

    /**
     * Gets the value of the node property.
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     */
    public void setNode(int value) {
        this.node = value;
    }

    /**
     * Gets the value of the bswGeneration property.
     */
    public String getBswGeneration() {
        return bswGeneration;
    }

    /**
     * Sets the value of the bswGeneration property.
     */
    public void setBswGeneration(String value) {
        this.bswGeneration = value;
    }

}
