package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the two attributes below are declared here; the rest of the view comes from XMLV2View.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2GraphicalView
    extends XMLV2View
{

    /**
     * anySimpleType keeps windowMode as raw text; no set of allowed values is checked.
     */
    @XmlAttribute(name = "windowMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String windowMode;
    /**
     * Null when the attribute is absent, and a null value is not written; unboxing the getter
     * result then throws NullPointerException.
     */
    @XmlAttribute(name = "measuredChannelsVisible")
    protected Boolean measuredChannelsVisible;

    /**
     * ruft den Wert der windowMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWindowMode() {
        return windowMode;
    }

    /**
     * legt den Wert der windowMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWindowMode(String value) {
        this.windowMode = value;
    }

    /**
     * ruft den Wert der measuredChannelsVisible-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMeasuredChannelsVisible() {
        return measuredChannelsVisible;
    }

    /**
     * legt den Wert der measuredChannelsVisible-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMeasuredChannelsVisible(Boolean value) {
        this.measuredChannelsVisible = value;
    }

}
