package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Both bounds are primitives, so a missing attribute reads as 0; no setter checks that fromTime
 * does not exceed toTime.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2HorizontalRange {

    /**
     * Values are stored exactly as given, with no unit conversion.
     */
    @XmlAttribute(name = "fromTime", required = true)
    protected long fromTime;
    @XmlAttribute(name = "toTime", required = true)
    protected long toTime;

    /**
     * ruft den Wert der fromTime-Eigenschaft ab.
     * 
     */
    public long getFromTime() {
        return fromTime;
    }

    /**
     * legt den Wert der fromTime-Eigenschaft fest.
     * 
     */
    public void setFromTime(long value) {
        this.fromTime = value;
    }

    /**
     * ruft den Wert der toTime-Eigenschaft ab.
     * 
     */
    public long getToTime() {
        return toTime;
    }

    /**
     * legt den Wert der toTime-Eigenschaft fest.
     * 
     */
    public void setToTime(long value) {
        this.toTime = value;
    }

}
