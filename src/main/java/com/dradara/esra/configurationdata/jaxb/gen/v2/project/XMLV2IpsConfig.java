package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="tchOverUdpPort" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="enabled" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2IpsConfig {

    /**
     * This is an int attribute with no range check here. An absent value reads as 0, and any other
     * int is kept as given.
     */
    @XmlAttribute(name = "tchOverUdpPort", required = true)
    protected int tchOverUdpPort;
    /**
     * An absent enabled attribute reads as false, so a document without it cannot be told apart
     * from one that sets it to false.
     */
    @XmlAttribute(name = "enabled", required = true)
    protected boolean enabled;

    /**
     * Ruft den Wert der tchOverUdpPort-Eigenschaft ab.
     *
     */
    public int getTchOverUdpPort() {
        return tchOverUdpPort;
    }

    /**
     * Legt den Wert der tchOverUdpPort-Eigenschaft fest.
     *
     */
    public void setTchOverUdpPort(int value) {
        this.tchOverUdpPort = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     *
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     *
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

}
