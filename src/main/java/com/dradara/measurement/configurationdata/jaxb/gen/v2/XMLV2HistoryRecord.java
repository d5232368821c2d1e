package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every value is held as a String exactly as read; nothing here parses or checks its format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2HistoryRecord {

    /**
     * date is plain text rather than a date type, so comparing two dates as strings orders them by
     * characters, not by time.
     */
    @XmlAttribute(name = "date", required = true)
    protected String date;
    /**
     * required only shapes the schema; without schema validation a missing attribute leaves the
     * field null, and a null field is left out when marshalling.
     */
    @XmlAttribute(name = "productInfo", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String productInfo;
    @XmlAttribute(name = "osVersion", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String osVersion;
    /**
     * Unlike the neighbouring attributes, licenseLevel has no schema type override and maps to
     * xs:string.
     */
    @XmlAttribute(name = "licenseLevel", required = true)
    protected String licenseLevel;
    /**
     * comment is optional and stays null when absent.
     */
    @XmlAttribute(name = "comment")
    @XmlSchemaType(name = "anySimpleType")
    protected String comment;

    /**
     * ruft den Wert der date-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        return date;
    }

    /**
     * legt den Wert der date-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * ruft den Wert der productInfo-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * legt den Wert der productInfo-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductInfo(String value) {
        this.productInfo = value;
    }

    /**
     * ruft den Wert der osVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * legt den Wert der osVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOsVersion(String value) {
        this.osVersion = value;
    }

    /**
     * ruft den Wert der licenseLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseLevel() {
        return licenseLevel;
    }

    /**
     * legt den Wert der licenseLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseLevel(String value) {
        this.licenseLevel = value;
    }

    /**
     * ruft den Wert der comment-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * legt den Wert der comment-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

}
