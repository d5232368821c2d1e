package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for transformedChannel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformedChannel")
@XmlSeeAlso({XMLV2ApplicationChannel.class, XMLV2IoChannel.class, XMLV2EventChannel.class, XMLV2SniffedChannel.class, XMLV2DlgTriggerChannel.class})
public class XMLV2TransformedChannel
        extends XMLV2ChannelAttributes {

    // XmlSeeAlso registers the subclasses so a JAXB context built from this type can also read and
    // write them. transformation is a required primitive, so a missing attribute reads as false.
    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    // factor and offset are optional Doubles that stay null when absent, and this class does not
    // tie them to transformation. Callers must null-check them before arithmetic, since no neutral
    // default such as 1 or 0 is supplied.
    @XmlAttribute(name = "factor")
    protected Double factor;
    @XmlAttribute(name = "offset")
    protected Double offset;

    /**
     * Gets the value of the transformation property.
     */
    public boolean isTransformation() {
        return transformation;
    }

    /**
     * Sets the value of the transformation property.
     */
    public void setTransformation(boolean value) {
        this.transformation = value;
    }

    /**
     * Gets the value of the factor property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setFactor(Double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the offset property.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setOffset(Double value) {
        this.offset = value;
    }

}
