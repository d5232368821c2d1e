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
 *         &lt;element ref="{}netvar" maxOccurs="unbounded"/>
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
    "netvar"
})
public class XMLV2Netvars {

    // The schema requires at least one netvar, which JAXB checks only under validation. An empty
    // list marshals with no children.
    @XmlElement(required = true)
    protected List<XMLV2Netvar> netvar;

    /**
     * Gets the value of the netvar property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the netvar property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNetvar().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2Netvar }
     *
     *
     */
    public List<XMLV2Netvar> getNetvar() {
        // The list is created on first access, so the getter never returns null. JAXB writes the
        // field directly during unmarshalling.
        if (netvar == null) {
            netvar = new ArrayList<XMLV2Netvar>();
        }
        return this.netvar;
    }

}
