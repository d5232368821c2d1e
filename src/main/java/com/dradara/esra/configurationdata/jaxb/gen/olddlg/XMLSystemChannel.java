package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}Channel">
 *       &lt;attribute name="typeID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "")
@SuppressWarnings("all")
public class XMLSystemChannel extends XMLChannel
{

    /**
     * typeID is optional and held as an Integer. It is null when absent and omitted on writing,
     * and unboxing it into an int throws NullPointerException. The attributes inherited from the
     * base Channel type are bound as well.
     */
    @XmlAttribute(
            name = "typeID")
    protected Integer typeID;

    /**
     * Gets the value of the typeID property.
     *
     * possible object is {@link Integer }
     */
    public Integer getTypeID()
    {
        return this.typeID;
    }

    /**
     * Sets the value of the typeID property.
     *
     * allowed object is {@link Integer }
     */
    public void setTypeID(Integer value)
    {
        this.typeID = value;
    }
}
