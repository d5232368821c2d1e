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
 *         &lt;element ref="{}eventBoard" maxOccurs="unbounded"/>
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
    "eventBoard"
})
public class XMLV2EventBoards {

    // The schema requires at least one eventBoard, but JAXB checks that only when a schema is set
    // for validation. Without validation, a missing element leaves this field null.
    @XmlElement(required = true)
    protected List<XMLV2EventBoard> eventBoard;

    /**
     * Gets the value of the eventBoard property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventBoard property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventBoard().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2EventBoard }
     *
     *
     */
    public List<XMLV2EventBoard> getEventBoard() {
        // The list is created on first access, so the getter never returns null. JAXB uses field
        // access and fills the field directly when unmarshalling. An empty list marshals as no
        // eventBoard elements.
        if (eventBoard == null) {
            eventBoard = new ArrayList<XMLV2EventBoard>();
        }
        return this.eventBoard;
    }

}
