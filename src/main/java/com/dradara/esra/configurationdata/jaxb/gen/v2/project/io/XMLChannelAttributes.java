/*
 * Base type for channel descriptions, holding the required name, originalName and type attributes
 * shared by transformedChannel and ioChannel. Because the fields are bound directly and subclasses
 * only add attributes, these three strings appear on every subclass element.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelAttributes")
@XmlSeeAlso({
        // Lists the subclass so that a JAXB context built from this class also knows
        // transformedChannel.
        XMLTransformedChannel.class
})
public class XMLChannelAttributes {

    // Schema type anySimpleType means the attribute text is kept as an unparsed string.
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "originalName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String originalName;
    @XmlAttribute(name = "type", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String type;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String value) {
        this.originalName = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
