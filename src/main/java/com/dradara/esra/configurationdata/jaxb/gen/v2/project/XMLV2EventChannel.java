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
 *     &lt;extension base="{}transformedChannel">
 *       &lt;attribute name="index" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="isVisible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="masterNode" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2EventChannel
    extends XMLV2TransformedChannel
{

    /**
     * A primitive int cannot be null. An absent index attribute therefore reads as 0 unless schema
     * validation rejects the document, and 0 is always written back when marshalling.
     */
    @XmlAttribute(name = "index", required = true)
    protected int index;
    /**
     * An absent isVisible reads as false, which cannot be told apart from an explicit false.
     */
    @XmlAttribute(name = "isVisible", required = true)
    protected boolean isVisible;
    /**
     * This follows the same rule as index: an absent masterNode reads as 0.
     */
    @XmlAttribute(name = "masterNode", required = true)
    protected int masterNode;

    /**
     * Ruft den Wert der index-Eigenschaft ab.
     *
     */
    public int getIndex() {
        return index;
    }

    /**
     * Legt den Wert der index-Eigenschaft fest.
     *
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Ruft den Wert der isVisible-Eigenschaft ab.
     *
     */
    public boolean isIsVisible() {
        // JAXB uses field access, so this getter's name has no effect on the isVisible attribute
        // name.
        return isVisible;
    }

    /**
     * Legt den Wert der isVisible-Eigenschaft fest.
     *
     */
    public void setIsVisible(boolean value) {
        this.isVisible = value;
    }

    /**
     * Ruft den Wert der masterNode-Eigenschaft ab.
     *
     */
    public int getMasterNode() {
        return masterNode;
    }

    /**
     * Legt den Wert der masterNode-Eigenschaft fest.
     *
     */
    public void setMasterNode(int value) {
        this.masterNode = value;
    }

}
