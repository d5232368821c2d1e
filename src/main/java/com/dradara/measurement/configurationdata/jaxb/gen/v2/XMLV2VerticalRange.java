package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Vertical axis range.
 * 
 * <p>
 *  Java class for verticalRange complex type.
 *  
 *  <p>
 *  The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="">
 *   <attribute name="lowerValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *   <attribute name="higherValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double"/>
 * </complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2VerticalRange {

	/**
	 * The attribute names here are lowerValue and higherValue, unlike upperValue in
	 * XMLV2WholeRange, so values cannot be copied between the two by name. Both are primitive
	 * doubles: an absent attribute reads as 0.0, and no setter checks that lower does not exceed
	 * higher.
	 */
	@XmlAttribute(name = "lowerValue", required = true)
    protected double lowerValue;
    @XmlAttribute(name = "higherValue", required = true)
    protected double higherValue;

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
     * Gets the value of the higherValue property.
     * 
     */
    public double getHigherValue() {
        return higherValue;
    }

    /**
     * Sets the value of the higherValue property.
     * 
     */
    public void setHigherValue(double value) {
        this.higherValue = value;
    }

}
