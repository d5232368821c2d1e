package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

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
 *         &lt;element ref="{}application"/>
 *         &lt;element ref="{}io"/>
 *         &lt;element ref="{}event"/>
 *         &lt;element ref="{}sniffed" minOccurs="0"/>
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
    "application",
    "io",
    "event",
    "sniffed"
})
public class XMLV2ProjectChannels {

    // propOrder fixes the marshalled order as application, io, event, sniffed, matching the schema
    // sequence. Reordering these fields does not change it.
    @XmlElement(required = true)
    protected XMLV2Application application;
    // io is required, but without schema validation a missing element leaves it null.
    @XmlElement(required = true)
    protected XMLV2Io io;
    // event is required in the same way and is null if the element is missing and no validation
    // runs.
    @XmlElement(required = true)
    protected XMLV2Event event;
    // sniffed is optional in the schema, so it is null when the document has no sniffed element,
    // and setting null omits the element when marshalling.
    protected XMLV2Sniffed sniffed;

    /**
     * Ruft den Wert der application-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2Application }
     *
     */
    public XMLV2Application getApplication() {
        return application;
    }

    /**
     * Legt den Wert der application-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2Application }
     *
     */
    public void setApplication(XMLV2Application value) {
        this.application = value;
    }

    /**
     * Ruft den Wert der io-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2Io }
     *
     */
    public XMLV2Io getIo() {
        return io;
    }

    /**
     * Legt den Wert der io-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2Io }
     *
     */
    public void setIo(XMLV2Io value) {
        this.io = value;
    }

    /**
     * Ruft den Wert der event-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2Event }
     *
     */
    public XMLV2Event getEvent() {
        return event;
    }

    /**
     * Legt den Wert der event-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2Event }
     *
     */
    public void setEvent(XMLV2Event value) {
        this.event = value;
    }

    /**
     * Ruft den Wert der sniffed-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link XMLV2Sniffed }
     *
     */
    public XMLV2Sniffed getSniffed() {
        return sniffed;
    }

    /**
     * Legt den Wert der sniffed-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link XMLV2Sniffed }
     *
     */
    public void setSniffed(XMLV2Sniffed value) {
        this.sniffed = value;
    }

}
