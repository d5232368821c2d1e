package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Every property of this type is an attribute of primitive type, so none of them can be null.
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformation")
public class Transformation {

    /**
     * An absent attribute reads as false when the document is not validated against the schema.
     */
    @XmlAttribute(name = "isActive", required = true)
    protected boolean isActive;
    /**
     * Without schema validation, an absent factor reads as 0.0, not 1.0.
     */
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    /**
     * An absent offset reads as 0.0.
     */
    @XmlAttribute(name = "offset", required = true)
    protected double offset;

    /**
     * Gets the value of the isActive property.
     */
    public boolean isIsActive() {
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the value of the factor property.
     */
    public double getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     */
    public void setFactor(double value) {
        this.factor = value;
    }

    /**
     * Gets the value of the offset property.
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     */
    public void setOffset(double value) {
        this.offset = value;
    }

}
