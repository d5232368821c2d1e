package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for transformation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="transformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="isActive" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformation")
public class XMLTransformation
{

    /**
     * All three fields are primitives, so a missing attribute yields false or 0.0 rather than an
     * error. A transformation read without a factor therefore has factor 0.0.
     */
    @XmlAttribute(name = "isActive", required = true)
    protected boolean isActive;
    /**
     * Parsed as xs:double, so text such as 1.5E3, INF or NaN is accepted as well as plain
     * decimals.
     */
    @XmlAttribute(name = "factor", required = true)
    protected double  factor;
    @XmlAttribute(name = "offset", required = true)
    protected double  offset;

    /**
     * Gets the value of the isActive property.
     * 
     */
    public boolean isIsActive()
    {
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     * 
     */
    public void setIsActive(boolean value)
    {
        this.isActive = value;
    }

    /**
     * Gets the value of the factor property.
     * 
     */
    public double getFactor()
    {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     * 
     */
    public void setFactor(double value)
    {
        this.factor = value;
    }

    /**
     * Gets the value of the offset property.
     * 
     */
    public double getOffset()
    {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     */
    public void setOffset(double value)
    {
        this.offset = value;
    }

}
