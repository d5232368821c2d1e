/*
 * Carries a channel's transformation settings, a required transformation flag and optional factor
 * and offset, on top of the attributes it inherits. @XmlSeeAlso ties in the dbc channel subclass
 * so the binding context knows it.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformedChannel")
@XmlSeeAlso({
    XMLV2DbcChannel.class
})
public class XMLV2TransformedChannel
        extends XMLV2ChannelAttributes {

    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    // Factor and offset are Double wrappers and stay null when absent, even if the transformation
    // flag is true.
    @XmlAttribute(name = "factor")
    protected Double factor;
    @XmlAttribute(name = "offset")
    protected Double offset;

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

}
