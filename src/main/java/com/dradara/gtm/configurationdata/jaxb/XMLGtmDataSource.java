package com.dradara.gtm.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
* This class will be serialized to a file
* using JAXB.
* 
* 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "gtmRoot"
})
@XmlRootElement(name = "gtmDataSource")
public class XMLGtmDataSource {

    // required=true is schema metadata only; nothing here stops gtmRoot from being null before
    // marshalling.
    @XmlElement(required = true)
    protected XMLGtmRoot gtmRoot;
    // Primitive int: if the attribute is absent when reading, id stays 0, which cannot be told
    // apart from an explicit 0.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // Same as id: a missing folderId attribute reads as 0.
    @XmlAttribute(name = "folderId", required = true)
    protected int folderId;
    // A null file name is read back as null if the attribute is absent. Attributes are not listed
    // in propOrder, which orders elements only.
    @XmlAttribute(name = "gtmFileName", required = true)
    protected String gtmFileName;

    /**
     * Gets the value of the gtmRoot property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGtmRoot }
     *     
     */
    public XMLGtmRoot getGtmRoot() {
        return gtmRoot;
    }

    /**
     * Sets the value of the gtmRoot property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGtmRoot }
     *     
     */
    public void setGtmRoot(XMLGtmRoot value) {
        this.gtmRoot = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the folderId property.
     * 
     */
    public int getFolderId() {
        return folderId;
    }

    /**
     * Sets the value of the folderId property.
     * 
     */
    public void setFolderId(int value) {
        this.folderId = value;
    }

    /**
     * Gets the value of the gtmFileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGtmFileName() {
        return gtmFileName;
    }

    /**
     * Sets the value of the gtmFileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGtmFileName(String value) {
        this.gtmFileName = value;
    }

}
