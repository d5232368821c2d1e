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
 *         &lt;element ref="{}ioChannels"/>
 *       &lt;/sequence>
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       &lt;attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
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
    "ioChannels"
})
public class XMLV2IoNetvar {

    // This required child holds the netvar's channels and is null if the element is missing and no
    // validation runs. Its list may be empty, because ioChannels allows zero ioChannel elements.
    @XmlElement(required = true)
    protected XMLV2IoChannels ioChannels;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // An absent netVarID reads as 0, the int default.
    @XmlAttribute(name = "netVarID", required = true)
    protected int netVarID;
    // An absent netVarSize reads as 0. Nothing here checks it against the channels' bit positions.
    @XmlAttribute(name = "netVarSize", required = true)
    protected int netVarSize;
    // anySimpleType maps to String, so the lexical value is kept without type conversion or
    // checking.
    @XmlAttribute(name = "netVarScope", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String netVarScope;
    // The value is boxed so that an absent attribute stays null and is omitted again when
    // marshalling, unlike the primitive fields.
    @XmlAttribute(name = "safeCan")
    protected Boolean safeCan;

    /**
     * Ruft den Wert der ioChannels-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2IoChannels }
     *
     */
    public XMLV2IoChannels getIoChannels() {
        return ioChannels;
    }

    /**
     * Legt den Wert der ioChannels-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2IoChannels }
     *
     */
    public void setIoChannels(XMLV2IoChannels value) {
        this.ioChannels = value;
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
     * Ruft den Wert der safeCan-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isSafeCan() {
        // An absent safeCan counts as false. No getter here exposes the raw null.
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
        // Passing null removes the attribute from marshalled output, while isSafeCan still reports
        // false.
        this.safeCan = value;
    }

}
