package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}eventChannel" maxOccurs="unbounded" minOccurs="0"/>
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
    "eventChannel"
})
public class XMLV2EventChannels {

    // There is no required flag here because the schema allows zero eventChannel elements. An
    // absent list and an empty list both marshal as no children.
    protected List<XMLV2EventChannel> eventChannel;

    /**
     * Gets the value of the eventChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventChannel property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventChannel().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2EventChannel }
     *
     *
     */
    public List<XMLV2EventChannel> getEventChannel() {
        // The list is created lazily, so the getter never returns null, whether the document had
        // no eventChannel or the object was built in code.
        if (eventChannel == null) {
            eventChannel = new ArrayList<XMLV2EventChannel>();
        }
        return this.eventChannel;
    }

}
