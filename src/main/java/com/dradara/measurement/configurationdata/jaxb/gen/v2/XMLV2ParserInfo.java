package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parserInfo")
@XmlSeeAlso({
    XMLV2Time.class,
    XMLV2FrameChannel.class
})
public class XMLV2ParserInfo {

    // startBit and length are stored as given; nothing here checks that they are non-negative or
    // fit inside a frame.
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;
    @XmlAttribute(name = "length", required = true)
    protected int length;
    // rawValueType is free text with no schema type override.
    @XmlAttribute(name = "rawValueType", required = true)
    protected String rawValueType;
    // signed and littleEndian are primitives, so an absent attribute reads as false,
    // indistinguishable from an explicit false.
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;
    @XmlAttribute(name = "littleEndian", required = true)
    protected boolean littleEndian;

    /**
     * ruft den Wert der startBit-Eigenschaft ab.
     * 
     */
    public int getStartBit() {
        return startBit;
    }

    /**
     * legt den Wert der startBit-Eigenschaft fest.
     * 
     */
    public void setStartBit(int value) {
        this.startBit = value;
    }

    /**
     * ruft den Wert der length-Eigenschaft ab.
     * 
     */
    public int getLength() {
        return length;
    }

    /**
     * legt den Wert der length-Eigenschaft fest.
     * 
     */
    public void setLength(int value) {
        this.length = value;
    }

    /**
     * ruft den Wert der rawValueType-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRawValueType() {
        return rawValueType;
    }

    /**
     * legt den Wert der rawValueType-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRawValueType(String value) {
        this.rawValueType = value;
    }

    /**
     * ruft den Wert der signed-Eigenschaft ab.
     * 
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * legt den Wert der signed-Eigenschaft fest.
     * 
     */
    public void setSigned(boolean value) {
        this.signed = value;
    }

    /**
     * ruft den Wert der littleEndian-Eigenschaft ab.
     * 
     */
    public boolean isLittleEndian() {
        return littleEndian;
    }

    /**
     * legt den Wert der littleEndian-Eigenschaft fest.
     * 
     */
    public void setLittleEndian(boolean value) {
        this.littleEndian = value;
    }

}
