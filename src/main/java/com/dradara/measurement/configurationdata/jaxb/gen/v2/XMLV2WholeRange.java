package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Whole range for a channel.
 * 
 * <p> Java class for wholeRange complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;attribute name="lowerValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *   &lt;attribute name="upperValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2WholeRange {

	/**
	 * Uses lowerValue and upperValue, whereas XMLV2VerticalRange uses higherValue for its upper
	 * bound. Both are primitive doubles, so an absent attribute reads as 0.0, and nothing here
	 * checks that lowerValue is not above upperValue.
	 */
	@XmlAttribute(name = "lowerValue", required = true)
    protected double lowerValue;
    @XmlAttribute(name = "upperValue", required = true)
    protected double upperValue;

    /**
     * Gets the value of the lowerValue property.
     * 
     */
    public double getLowerValue() {
        return lowerValue;
    }

    /**
     * Sets the value of the lowerValue property.
     * 
     */
    public void setLowerValue(double value) {
        this.lowerValue = value;
    }

    /**
     * Gets the value of the upperValue property.
     * 
     */
    public double getUpperValue() {
        return upperValue;
    }

    /**
     * Sets the value of the upperValue property.
     * 
     */
    public void setUpperValue(double value) {
        this.upperValue = value;
    }

}
