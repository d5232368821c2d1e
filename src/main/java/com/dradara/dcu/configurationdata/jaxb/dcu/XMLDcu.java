package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The DCU of a DCU data source. A TCH data source holds its channels in dcuTchChannels, a V3 data
 * source its pages in dcuV3Pages; the other element is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dcuTchChannels",
    "dcuV3Pages"
})
public class XMLDcu {

    protected XMLDcuTchChannels dcuTchChannels;
    protected XMLDcuV3Pages dcuV3Pages;
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // Primitives, so a missing attribute reads as 0.
    @XmlAttribute(name = "node", required = true)
    protected int node;
    @XmlAttribute(name = "swConfigId", required = true)
    protected int swConfigId;
    @XmlAttribute(name = "cycleTime", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String cycleTime;
    @XmlAttribute(name = "addressSize", required = true)
    protected int addressSize;
    // Optional, null when the DCU has no STN.
    @XmlAttribute(name = "boardStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardStn;

    public XMLDcuTchChannels getDcuTchChannels() {
        return dcuTchChannels;
    }

    public void setDcuTchChannels(XMLDcuTchChannels value) {
        this.dcuTchChannels = value;
    }

    public XMLDcuV3Pages getDcuV3Pages() {
        return dcuV3Pages;
    }

    public void setDcuV3Pages(XMLDcuV3Pages value) {
        this.dcuV3Pages = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int value) {
        this.node = value;
    }

    public int getSwConfigId() {
        return swConfigId;
    }

    public void setSwConfigId(int value) {
        this.swConfigId = value;
    }

    public String getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(String value) {
        this.cycleTime = value;
    }

    public int getAddressSize() {
        return addressSize;
    }

    public void setAddressSize(int value) {
        this.addressSize = value;
    }

    public String getBoardStn() {
        return boardStn;
    }

    public void setBoardStn(String value) {
        this.boardStn = value;
    }

}
