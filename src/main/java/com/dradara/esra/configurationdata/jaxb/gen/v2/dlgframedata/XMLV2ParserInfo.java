/*
 * Named type parserInfo holding five required attributes that place and read a raw value: start
 * bit, bit length, raw value type, and the signed and little-endian flags. @XmlSeeAlso lists its
 * four subclasses so that a context built from this type can bind elements of each; of those
 * subclasses, only XMLV2FrameChannel adds a field, its channel reference.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parserInfo")
@XmlSeeAlso({
    XMLV2TimeOutOfBounds.class,
    XMLV2LostData.class,
    XMLV2Time.class,
    XMLV2FrameChannel.class
})
public class XMLV2ParserInfo {

    // startBit and length are plain ints with no range or sign check here; a missing attribute
    // leaves 0.
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;
    @XmlAttribute(name = "length", required = true)
    protected int length;
    @XmlAttribute(name = "rawValueType", required = true)
    protected String rawValueType;
    // Primitive booleans default to false, so an absent flag reads as false.
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;
    @XmlAttribute(name = "littleEndian", required = true)
    protected boolean littleEndian;

    
    public int getStartBit() {
        return startBit;
    }

    
    public void setStartBit(int value) {
        this.startBit = value;
    }

    
    public int getLength() {
        return length;
    }

    
    public void setLength(int value) {
        this.length = value;
    }

    
    public String getRawValueType() {
        return rawValueType;
    }

    
    public void setRawValueType(String value) {
        this.rawValueType = value;
    }

    
    public boolean isSigned() {
        return signed;
    }

    
    public void setSigned(boolean value) {
        this.signed = value;
    }

    
    public boolean isLittleEndian() {
        return littleEndian;
    }

    
    public void setLittleEndian(boolean value) {
        this.littleEndian = value;
    }

}
