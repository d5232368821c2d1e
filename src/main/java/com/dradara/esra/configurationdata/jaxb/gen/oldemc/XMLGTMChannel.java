package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GTMChannel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GTMChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}channel">
 *       &lt;attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMinimum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMaximum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalDataType" use="required" type="{}DataType" />
 *       &lt;attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="isTransformed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GTMChannel")
public class XMLGTMChannel
    extends XMLChannel
{

    /**
     * Required attributes are held as primitives, so they are always written. offset is 0.0 if
     * never set.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    /**
     * An optional attribute held as a boxed Double. Null leaves the attribute out, and reading a
     * document without it yields null rather than 0.0.
     */
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    /**
     * Same rule as originalMinimum. The two are independent, so either can be present without the
     * other.
     */
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * Required by the schema but held as an object. It starts null and must be set for the output
     * to match.
     */
    @XmlAttribute(name = "originalDataType", required = true)
    protected XMLDataType originalDataType;
    /**
     * A primitive like offset, so 0.0 is written when never set.
     */
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * A primitive, so false is written when never set.
     */
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the offset property.
     * 
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     */
    public void setOffset(double value) {
        this.offset = value;
    }

    /**
     * Gets the value of the originalMinimum property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOriginalMinimum() {
        // Returns null when the attribute was absent; unboxing that into a double throws
        // NullPointerException.
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOriginalMinimum(Double value) {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOriginalMaximum() {
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOriginalMaximum(Double value) {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDataType }
     *     
     */
    public XMLDataType getOriginalDataType() {
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDataType }
     *     
     */
    public void setOriginalDataType(XMLDataType value) {
        this.originalDataType = value;
    }

    /**
     * Gets the value of the factor property.
     * 
     */
    public double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     * 
     */
    public void setFactor(double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the isTransformed property.
     * 
     */
    public boolean isIsTransformed() {
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     * 
     */
    public void setIsTransformed(boolean value) {
        this.isTransformed = value;
    }

}
