/*
 * Middle level of the channel hierarchy: it extends channelAttributes with a required
 * transformation flag and optional factor, offset and unit, and ioChannel extends it in turn. Its
 * attributes are therefore written on every ioChannel element.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformedChannel")
@XmlSeeAlso({
        // Names the subclass so that a JAXB context built from this class can also bind ioChannel.
        XMLIoChannel.class
})
public class XMLTransformedChannel
        extends XMLChannelAttributes
{

    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    // A nullable Double, so a missing factor or offset reads null and must be checked before
    // unboxing. Nothing here links these values to the transformation flag.
    @XmlAttribute(name = "factor")
    protected Double factor;
    @XmlAttribute(name = "offset")
    protected Double offset;
    @XmlAttribute(name = "unit")
    @XmlSchemaType(name = "anySimpleType")
    protected String unit;

    public boolean isTransformation() {
        return transformation;
    }

    public void setTransformation(boolean value) {
        this.transformation = value;
    }

    public Double getFactor() {
        return factor;
    }

    public void setFactor(Double value) {
        this.factor = value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(Double value) {
        this.offset = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

}
