package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="lowerValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="higherValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DisplayedVerticalRange
{

    @XmlAttribute(name = "lowerValue", required = true)
    protected double lowerValue;
    /**
     * The attribute here is higherValue, unlike the upperValue used in XMLV2DisplayedRange and
     * XMLV2DoubleRange. An upperValue attribute is not bound by this type, and this field then
     * reads 0.0.
     */
    @XmlAttribute(name = "higherValue", required = true)
    protected double higherValue;

    /**
     * Gets the value of the lowerValue property.
     * 
     */
    public double getLowerValue()
    {
        return lowerValue;
    }

    /**
     * Sets the value of the lowerValue property.
     * 
     */
    public void setLowerValue(double value)
    {
        this.lowerValue = value;
    }

    /**
     * Gets the value of the higherValue property.
     * 
     */
    public double getHigherValue()
    {
        return higherValue;
    }

    /**
     * Sets the value of the higherValue property.
     * 
     */
    public void setHigherValue(double value)
    {
        this.higherValue = value;
    }

}
