package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * DLG
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dlgRoot"
})
public class XMLDlgDataSource {

    // This is a required child element, but it stays null until setDlgRoot is called.
    @XmlElement(required = true)
    protected XMLDlgRoot dlgRoot;
    // triggerId is a primitive, so it is always written, as 0 if never set.
    @XmlAttribute(name = "triggerId", required = true)
    protected int triggerId;

    /**
     * Gets the value of the dlgRoot property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDlgRoot }
     *     
     */
    public XMLDlgRoot getDlgRoot() {
        return dlgRoot;
    }

    /**
     * Sets the value of the dlgRoot property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDlgRoot }
     *     
     */
    public void setDlgRoot(XMLDlgRoot value) {
        this.dlgRoot = value;
    }

    /**
     * Gets the value of the triggerId property.
     * 
     */
    public int getTriggerId() {
        return triggerId;
    }

    /**
     * Sets the value of the triggerId property.
     * 
     */
    public void setTriggerId(int value) {
        this.triggerId = value;
    }

}
