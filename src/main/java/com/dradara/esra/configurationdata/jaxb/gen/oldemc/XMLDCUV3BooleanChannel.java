package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDCUV3BooleanChannel
        extends XMLChannel {

    /**
     * Besides the inherited XMLChannel data, this class carries only an address. The builder uses
     * it for channels of data store type 2, with no factor, offset or data type.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the address property.
     */
    public long getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     */
    public void setAddress(long value) {
        this.address = value;
    }

}
