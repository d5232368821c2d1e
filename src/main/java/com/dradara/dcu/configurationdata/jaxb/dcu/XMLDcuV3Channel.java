/*
 * JAXB binding for one DCU V3 channel element. It extends XMLTransformedChannel with required
 * address, pageType, pageId, byteOffset and bitOffset attributes.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDcuV3Channel
    extends XMLTransformedChannel
{

    /**
     * Primitive fields such as this one read as 0 when their attribute is missing, because
     * required is not enforced on reading.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;
    /**
     * Same attribute names as on XMLDcuV3Page; nothing in these classes checks that the two values
     * agree.
     */
    @XmlAttribute(name = "pageType", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String pageType;
    @XmlAttribute(name = "pageId", required = true)
    protected int pageId;
    /**
     * Offsets are stored exactly as read; no range check happens here.
     */
    @XmlAttribute(name = "byteOffset", required = true)
    protected int byteOffset;
    @XmlAttribute(name = "bitOffset", required = true)
    protected int bitOffset;

    public long getAddress() {
        return address;
    }

    public void setAddress(long value) {
        this.address = value;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String value) {
        this.pageType = value;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int value) {
        this.pageId = value;
    }

    public int getByteOffset() {
        return byteOffset;
    }

    public void setByteOffset(int value) {
        this.byteOffset = value;
    }

    public int getBitOffset() {
        return bitOffset;
    }

    public void setBitOffset(int value) {
        this.bitOffset = value;
    }

}
