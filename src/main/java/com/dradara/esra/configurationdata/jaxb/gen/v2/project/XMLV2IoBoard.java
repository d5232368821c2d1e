package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}ioNetvars"/>
 *       &lt;/sequence>
     *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioNetvars"
})
public class XMLV2IoBoard {

    // The schema requires this element, but without validation a missing ioNetvars leaves the
    // field null. Callers should not assume it is set.
    @XmlElement(required = true)
    protected XMLV2IoNetvars ioNetvars;
    // An absent node attribute reads as 0, the int default.
    @XmlAttribute(name = "node", required = true)
    protected int node;

    /**
     * Ruft den Wert der ioNetvars-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2IoNetvars }
     *
     */
    public XMLV2IoNetvars getIoNetvars() {
        return ioNetvars;
    }

    /**
     * Legt den Wert der ioNetvars-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2IoNetvars }
     *
     */
    public void setIoNetvars(XMLV2IoNetvars value) {
        // Setting null omits the ioNetvars element when marshalling, and the schema rejects output
        // without it.
        this.ioNetvars = value;
    }

    /**
     * Ruft den Wert der node-Eigenschaft ab.
     *
     */
    public int getNode() {
        return node;
    }

    /**
     * Legt den Wert der node-Eigenschaft fest.
     *
     */
    public void setNode(int value) {
        this.node = value;
    }

}
