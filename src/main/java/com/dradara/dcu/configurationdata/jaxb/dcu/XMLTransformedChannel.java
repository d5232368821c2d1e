package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso registers the two channel subclasses with the JAXB context, so they can be bound
 * wherever this base type is known.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformedChannel")
@XmlSeeAlso({
    XMLDcuTchChannel.class,
    XMLDcuV3Channel.class
})
public class XMLTransformedChannel
        extends XMLChannelAttributes {

    // This is a primitive, so an absent attribute reads as false.
    @XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    // Factor and offset are boxed, so an absent attribute stays null rather than 0.0. Check for
    // null before unboxing.
    @XmlAttribute(name = "factor")
    protected Double factor;
    @XmlAttribute(name = "offset")
    protected Double offset;

    /**
     * Gets the value of the transformation property.
     *
     */
    public boolean isTransformation() {
        return transformation;
    }

    /**
     * Sets the value of the transformation property.
     *
     */
    public void setTransformation(boolean value) {
        this.transformation = value;
    }

    /**
     * Gets the value of the factor property.
     *
     * @return
     * possible object is {@link Double }
     */
    public Double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setFactor(Double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the offset property.
     *
     * @return
     * possible object is {@link Double }
     */
    public Double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setOffset(Double value) {
        this.offset = value;
    }

}
