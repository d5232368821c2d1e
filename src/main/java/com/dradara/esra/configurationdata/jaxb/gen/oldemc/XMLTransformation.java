package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for transformation complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformation")
public class XMLTransformation {

    /**
     * This is a named schema type ("transformation"), unlike the anonymous channel types, so other
     * elements can refer to it. All three fields are primitives, so missing attributes read as
     * false, 0.0 and 0.0.
     */
    @XmlAttribute(name = "isActive", required = true)
    protected boolean isActive;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    @XmlAttribute(name = "offset", required = true)
    protected double offset;

    /**
     * Gets the value of the isActive property.
     * 
     */
    public boolean isIsActive() {
        // The name isIsActive comes from the boolean getter rule ("is" + property) applied to a
        // field named isActive.
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     * 
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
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

}
