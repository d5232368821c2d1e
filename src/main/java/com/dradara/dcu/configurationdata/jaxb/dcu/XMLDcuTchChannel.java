/*
 * JAXB binding for a TCH channel element: an XMLTransformedChannel with a required numeric address
 * attribute.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDcuTchChannel
    extends XMLTransformedChannel
{

    /**
     * A primitive long, so a missing attribute leaves 0 rather than null, since JAXB does not
     * enforce required when reading.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;

    public long getAddress() {
        return address;
    }

    public void setAddress(long value) {
        this.address = value;
    }

}
