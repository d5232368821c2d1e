package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Folder of a referenced board holding its events
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "event"
})
public class XMLBoard5
    extends XMLFolderInfo
{

    // Maps to repeated event elements after the inherited folder content.
    protected List<XMLEvent> event;
    // Required, and mapped as a plain string attribute with no value check. It may be null after
    // unmarshalling without validation.
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;
    // Required in the schema. Without validation, a missing attribute leaves null here.
    @XmlAttribute(name = "boardRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;

    /**
     * Gets the value of the event property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the event property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEvent().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLEvent }
     * 
     * 
     */
    public List<XMLEvent> getEvent() {
        // Created on first read so callers can add events without a null check.
        if (event == null) {
            event = new ArrayList<XMLEvent>();
        }
        return this.event;
    }

    /**
     * Gets the value of the netVarScope property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetVarScope() {
        return netVarScope;
    }

    /**
     * Sets the value of the netVarScope property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetVarScope(String value) {
        this.netVarScope = value;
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
