package com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *            Representation of a parser info for extracting a channel value out of a single information part.
 *          
 * 
 * <p>
 * Java class for parserInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="parserInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="startBit" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="length" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="rawValueType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="signed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="littleEndian" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parserInfo")
@XmlSeeAlso({
    // Lets a context built from this base class also know the time and frameChannel subclasses, so
    // both bind as extensions of parserInfo.
    XMLV2Time.class,
    XMLV2FrameChannel.class
})
public class XMLV2ParserInfo {

    // Every required attribute except rawValueType is a primitive. If absent, it reads as 0 or
    // false rather than as missing. startBit and length are stored unchecked, negatives included.
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;
    @XmlAttribute(name = "length", required = true)
    protected int length;
    // Free text kept exactly as written. It is null when the attribute is absent, and no check
    // against known type names happens here.
    @XmlAttribute(name = "rawValueType", required = true)
    protected String rawValueType;
    // Reads as false when the attribute is missing, which looks the same as an explicit false.
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;
    // Like signed, a missing attribute reads as false with no sign that it was absent.
    @XmlAttribute(name = "littleEndian", required = true)
    protected boolean littleEndian;

    /**
     * Gets the value of the startBit property.
     * 
     */
    public int getStartBit() {
        return startBit;
    }

    /**
     * Sets the value of the startBit property.
     * 
     */
    public void setStartBit(int value) {
        this.startBit = value;
    }

    /**
     * Gets the value of the length property.
     * 
     */
    public int getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     */
    public void setLength(int value) {
        this.length = value;
    }

    /**
     * Gets the value of the rawValueType property.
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
     * Sets the value of the rawValueType property.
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
     * Gets the value of the signed property.
     * 
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     * 
     */
    public void setSigned(boolean value) {
        this.signed = value;
    }

    /**
     * Gets the value of the littleEndian property.
     * 
     */
    public boolean isLittleEndian() {
        return littleEndian;
    }

    /**
     * Sets the value of the littleEndian property.
     * 
     */
    public void setLittleEndian(boolean value) {
        this.littleEndian = value;
    }

}
