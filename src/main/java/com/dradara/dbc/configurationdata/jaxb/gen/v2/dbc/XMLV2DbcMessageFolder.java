/*
 * Represents one CAN message within a dbc folder: its folder name and optional length as
 * attributes, and its channel list wrapper as the single child element.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbcChannels"
})
public class XMLV2DbcMessageFolder {

    @XmlElement(required = true)
    protected XMLV2DbcChannels dbcChannels;
    // Mapped to the schema type anySimpleType but still held as a String.
    @XmlAttribute(name = "folderName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String folderName;
    // Optional Integer, null when the document omits the length.
    @XmlAttribute(name = "length")
    protected Integer length;

    // Unlike the list getters, this returns null until a wrapper is set or unmarshalled.
    public XMLV2DbcChannels getDbcChannels() {
        return dbcChannels;
    }

    public void setDbcChannels(XMLV2DbcChannels value) {
        this.dbcChannels = value;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String value) {
        this.folderName = value;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer value) {
        this.length = value;
    }

}
