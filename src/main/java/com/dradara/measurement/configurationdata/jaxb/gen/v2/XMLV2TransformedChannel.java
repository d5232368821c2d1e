package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Transformed channels in the transformed measurement.
 * 
 * <p> Java class for transformedChannel complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="transformedChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}channelAttributes">
 *       &lt;attribute name="transformation" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="factor" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="offset" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformedChannel")
public class XMLV2TransformedChannel
    extends XMLV2ChannelAttributes {

	/**
	 * This is a named type extending XMLV2ChannelAttributes, so inherited attributes are written
	 * on the same element as these three. transformation is a primitive boolean, so when it is
	 * absent from the input it reads as false.
	 */
	@XmlAttribute(name = "transformation", required = true)
    protected boolean transformation;
    /**
     * factor and offset are optional and boxed. Null means the attribute was absent, and it is
     * then omitted on output. Unboxing a null value throws NullPointerException.
     */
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
     * @return possible object is {@link Double }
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
     * @return possible object is {@link Double }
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
