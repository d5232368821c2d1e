package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Folder of a referenced board holding its netvars
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "netvar"
})
public class XMLBoard2
    extends XMLFolderInfo
{

    // Maps to repeated netvar elements after the content inherited from XMLFolderInfo.
    protected List<XMLNetvar> netvar;
    // Optional here, unlike the folder types XMLBoard3 to XMLBoard5 where boardRef is required.
    // Readers must handle null.
    @XmlAttribute(name = "boardRef")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;

    /**
     * Gets the value of the netvar property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the netvar property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNetvar().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLNetvar }
     * 
     * 
     */
    public List<XMLNetvar> getNetvar() {
        // Created on first read so callers never see null. A board without netvars returns an
        // empty list.
        if (netvar == null) {
            netvar = new ArrayList<XMLNetvar>();
        }
        return this.netvar;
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
