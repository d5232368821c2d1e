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
 *       &lt;attribute name="upperValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DisplayedRange
{

    /**
     * This has the same shape as XMLV2DisplayedVerticalRange, but the upper bound here is the
     * attribute upperValue, not higherValue. The two types therefore read different attributes.
     * Missing values read as 0.0, and no lower-before-upper order is enforced.
     */
    @XmlAttribute(name = "lowerValue", required = true)
    protected double lowerValue;
    @XmlAttribute(name = "upperValue", required = true)
    protected double upperValue;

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
     * Gets the value of the upperValue property.
     * 
     */
    public double getUpperValue()
    {
        return upperValue;
    }

    /**
     * Sets the value of the upperValue property.
     * 
     */
    public void setUpperValue(double value)
    {
        this.upperValue = value;
    }

}
