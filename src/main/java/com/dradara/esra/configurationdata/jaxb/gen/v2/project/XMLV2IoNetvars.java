package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}ioNetvar" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioNetvar"
})
public class XMLV2IoNetvars {

    // The schema needs at least one ioNetvar, but that holds only under validation. An empty list
    // marshals with no children.
    @XmlElement(required = true)
    protected List<XMLV2IoNetvar> ioNetvar;

    /**
     * Gets the value of the ioNetvar property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ioNetvar property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIoNetvar().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2IoNetvar }
     *
     *
     */
    public List<XMLV2IoNetvar> getIoNetvar() {
        // The list is created on demand, so the getter never returns null. JAXB fills the field
        // directly when unmarshalling.
        if (ioNetvar == null) {
            ioNetvar = new ArrayList<XMLV2IoNetvar>();
        }
        return this.ioNetvar;
    }

}
