package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an anonymous type (name ""), so it binds only through the element that contains it and
 * cannot be selected via xsi:type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLEvent
    extends XMLChannel
{

    /**
     * index and masterNode are anySimpleType Strings kept as raw text, with no parsing or range
     * check. Comparisons are therefore textual: "2" and "02" are different values.
     */
    @XmlAttribute(name = "index", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String index;
    @XmlAttribute(name = "masterNode", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String masterNode;

    /**
     * Gets the value of the index property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the masterNode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterNode() {
        return masterNode;
    }

    /**
     * Sets the value of the masterNode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterNode(String value) {
        this.masterNode = value;
    }

}
