package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ST01Channel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ST01Channel", propOrder = { "conversion", "measurement" })
@XmlSeeAlso({
    // Listing the subclass lets a JAXBContext built from this class also read and write
    // XMLST01AExpressionChannel instances.
    XMLST01AExpressionChannel.class
})
public class XMLST01Channel
    extends XMLChannel
{

    // propOrder names these fields, not the element names Conversion and Measurement. Renaming a
    // field requires updating propOrder, and Conversion is always written before Measurement.
    @XmlElement(name = "Conversion", required = true)
    protected XMLTransformation conversion;
    @XmlElement(name = "Measurement", required = true)
    protected XMLTransformation measurement;

    /**
     * Gets the value of the conversion property.
     * 
     * @return
     *     possible object is
     *     {@link XMLTransformation }
     *     
     */
    public XMLTransformation getConversion() {
        return conversion;
    }

    /**
     * Sets the value of the conversion property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLTransformation }
     *     
     */
    public void setConversion(XMLTransformation value) {
        this.conversion = value;
    }

    /**
     * Gets the value of the measurement property.
     * 
     * @return
     *     possible object is
     *     {@link XMLTransformation }
     *     
     */
    public XMLTransformation getMeasurement() {
        return measurement;
    }

    /**
     * Sets the value of the measurement property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLTransformation }
     *     
     */
    public void setMeasurement(XMLTransformation value) {
        this.measurement = value;
    }

}
