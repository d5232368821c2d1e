package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Folder of a referenced board holding its IO channels
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioChannel"
})
public class XMLBoard4
    extends XMLFolderInfo
{

    // Maps to repeated ioChannel elements after the content inherited from XMLFolderInfo.
    protected List<XMLIoChannel> ioChannel;
    // Required in the schema. Without validation, a missing attribute leaves null here.
    @XmlAttribute(name = "boardRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;

    /**
     * Gets the value of the ioChannel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ioChannel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getIoChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLIoChannel }
     * 
     * 
     */
    public List<XMLIoChannel> getIoChannel() {
        // Created on first read, so a board without IO channels yields an empty list rather than
        // null.
        if (ioChannel == null) {
            ioChannel = new ArrayList<XMLIoChannel>();
        }
        return this.ioChannel;
    }

    /**
     * Gets the value of the boardRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBoardRef() {
        return boardRef;
    }

    /**
     * Sets the value of the boardRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBoardRef(String value) {
        this.boardRef = value;
    }

}
