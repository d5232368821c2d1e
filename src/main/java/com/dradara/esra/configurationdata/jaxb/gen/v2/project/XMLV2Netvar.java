package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}sniffedChannels"/>
 *       &lt;/sequence>
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
     *       &lt;attribute name="netVarType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
     *       &lt;attribute name="safeCan" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sniffedChannels"
})
public class XMLV2Netvar {

    // This child is required by the schema, yet it is null when the element is missing and no
    // validation runs. Its channel list is reached only through this object.
    @XmlElement(required = true)
    protected XMLV2SniffedChannels sniffedChannels;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // An absent netVarID or netVarSize reads as 0, the int default, because both fields are
    // primitives.
    @XmlAttribute(name = "netVarID", required = true)
    protected int netVarID;
    @XmlAttribute(name = "netVarSize", required = true)
    protected int netVarSize;
    // anySimpleType maps to String, so the lexical value is kept as written, with no type
    // conversion or check.
    @XmlAttribute(name = "netVarScope", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String netVarScope;
    // netVarType is optional: it is null when absent and omitted again when marshalling. It is
    // also kept as plain text.
    @XmlAttribute(name = "netVarType")
    @XmlSchemaType(name = "anySimpleType")
    protected String netVarType;
    // The value is boxed so that an absent attribute stays null and is not written back, unlike
    // the primitive attributes.
    @XmlAttribute(name = "safeCan")
    protected Boolean safeCan;

    /**
     * Ruft den Wert der sniffedChannels-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2SniffedChannels }
     *
     */
    public XMLV2SniffedChannels getSniffedChannels() {
        return sniffedChannels;
    }

    /**
     * Legt den Wert der sniffedChannels-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2SniffedChannels }
     *
     */
    public void setSniffedChannels(XMLV2SniffedChannels value) {
        this.sniffedChannels = value;
    }

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Ruft den Wert der netVarID-Eigenschaft ab.
     *
     */
    public int getNetVarID() {
        return netVarID;
    }

    /**
     * Legt den Wert der netVarID-Eigenschaft fest.
     *
     */
    public void setNetVarID(int value) {
        this.netVarID = value;
    }

    /**
     * Ruft den Wert der netVarSize-Eigenschaft ab.
     *
     */
    public int getNetVarSize() {
        return netVarSize;
    }

    /**
     * Legt den Wert der netVarSize-Eigenschaft fest.
     *
     */
    public void setNetVarSize(int value) {
        this.netVarSize = value;
    }

    /**
     * Ruft den Wert der netVarScope-Eigenschaft ab.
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
     * Legt den Wert der netVarScope-Eigenschaft fest.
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
     * Ruft den Wert der netVarType-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNetVarType() {
        return netVarType;
    }

    /**
     * Legt den Wert der netVarType-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNetVarType(String value) {
        this.netVarType = value;
    }

    /**
     * Ruft den Wert der safeCan-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isSafeCan() {
        // An absent safeCan counts as false. No getter here exposes the raw null, so absent and
        // false look the same to callers.
        if (safeCan == null) {
            return false;
        } else {
            return safeCan;
        }
    }

    /**
     * Legt den Wert der safeCan-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setSafeCan(Boolean value) {
        // Passing null drops the attribute from marshalled output, while isSafeCan keeps returning
        // false.
        this.safeCan = value;
    }

}
