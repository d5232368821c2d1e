package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for doubleRange complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="doubleRange">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="upperValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="lowerValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doubleRange")
public class XMLV2DoubleRange
{

    /**
     * Both bounds are optional, so they are Double. Null means absent, and a null value is not
     * written. The listed order of attributes does not matter in XML.
     */
    @XmlAttribute(name = "upperValue")
    protected Double upperValue;
    @XmlAttribute(name = "lowerValue")
    protected Double lowerValue;

    /**
     * Gets the value of the upperValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getUpperValue()
    {
        // Null when the attribute was absent, and unboxing it then throws NullPointerException.
        return upperValue;
    }

    /**
     * Sets the value of the upperValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setUpperValue(Double value)
    {
        this.upperValue = value;
    }

    /**
     * Gets the value of the lowerValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getLowerValue()
    {
        // Null when the attribute was absent.
        return lowerValue;
    }

    /**
     * Sets the value of the lowerValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setLowerValue(Double value)
    {
        this.lowerValue = value;
    }

}
