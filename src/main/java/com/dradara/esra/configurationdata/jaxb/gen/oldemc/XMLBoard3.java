package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds netvar child elements and a boardRef attribute to what XMLFolderInfo carries. propOrder
 * covers only the element declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "netvar"
})
public class XMLBoard3
    extends XMLFolderInfo
{

    // It has no annotation, so each entry becomes a netvar element. The field stays null until
    // getNetvar is first called.
    protected List<XMLNetvar> netvar;
    @XmlAttribute(name = "boardRef")
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;

    /**
     * Gets the value of the netvar property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the netvar property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNetvar().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLNetvar }
     */
    public List<XMLNetvar> getNetvar() {
        // Creating the list lazily means the getter never returns null. A list that was never
        // created and an empty list both produce no netvar elements.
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
