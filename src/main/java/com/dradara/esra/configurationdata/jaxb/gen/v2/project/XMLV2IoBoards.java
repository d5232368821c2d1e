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
 *         &lt;element ref="{}ioBoard" maxOccurs="unbounded"/>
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
    "ioBoard"
})
public class XMLV2IoBoards {

    // The schema requires at least one ioBoard, and JAXB enforces that only under schema
    // validation. An empty list marshals with no ioBoard children.
    @XmlElement(required = true)
    protected List<XMLV2IoBoard> ioBoard;

    /**
     * Gets the value of the ioBoard property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ioBoard property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIoBoard().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2IoBoard }
     *
     *
     */
    public List<XMLV2IoBoard> getIoBoard() {
        // The list is created on first use, so the getter never returns null. JAXB writes the
        // field directly during unmarshalling.
        if (ioBoard == null) {
            ioBoard = new ArrayList<XMLV2IoBoard>();
        }
        return this.ioBoard;
    }

}
