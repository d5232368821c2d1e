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
 *       &lt;attribute name="hasBSW3GENBoard" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="description" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mpzName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nodeNumbers" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2MpzInfo {

    /**
     * An absent hasBSW3GENBoard reads as false.
     */
    @XmlAttribute(name = "hasBSW3GENBoard", required = true)
    protected boolean hasBSW3GENBoard;
    /**
     * The string fields are null when their attribute is absent. A null attribute value is left
     * out when marshalling, even though the schema marks it as required.
     */
    @XmlAttribute(name = "description", required = true)
    protected String description;
    @XmlAttribute(name = "mpzName", required = true)
    protected String mpzName;
    /**
     * nodeNumbers is held as one plain string. No splitting or number parsing happens here, so its
     * format is left to whatever code reads it.
     */
    @XmlAttribute(name = "nodeNumbers", required = true)
    protected String nodeNumbers;

    /**
     * Ruft den Wert der hasBSW3GENBoard-Eigenschaft ab.
     *
     */
    public boolean isHasBSW3GENBoard() {
        return hasBSW3GENBoard;
    }

    /**
     * Legt den Wert der hasBSW3GENBoard-Eigenschaft fest.
     *
     */
    public void setHasBSW3GENBoard(boolean value) {
        this.hasBSW3GENBoard = value;
    }

    /**
     * Ruft den Wert der description-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Legt den Wert der description-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Ruft den Wert der mpzName-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMpzName() {
        return mpzName;
    }

    /**
     * Legt den Wert der mpzName-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMpzName(String value) {
        this.mpzName = value;
    }

    /**
     * Ruft den Wert der nodeNumbers-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNodeNumbers() {
        return nodeNumbers;
    }

    /**
     * Legt den Wert der nodeNumbers-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNodeNumbers(String value) {
        this.nodeNumbers = value;
    }

}
