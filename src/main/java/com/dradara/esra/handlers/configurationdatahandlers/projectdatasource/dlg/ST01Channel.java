package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields themselves, not the getters and setters, so extra logic added to the
 * accessors does not run while XML is read.
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ST01Channel", propOrder = {
        "conversion",
        "measurement"
})
public class ST01Channel
        extends Channel {

    // Elements are written in propOrder, Conversion before Measurement, after the elements
    // inherited from Channel. Without schema validation, a missing element leaves the field null
    // even though it is marked required.
    @XmlElement(name = "Conversion", required = true)
    protected Transformation conversion;
    @XmlElement(name = "Measurement", required = true)
    protected Transformation measurement;

    /**
     * Gets the value of the conversion property.
     *
     * @return possible object is
     * {@link Transformation }
     */
    public Transformation getConversion() {
        return conversion;
    }

    /**
     * Sets the value of the conversion property.
     *
     * @param value allowed object is
     *              {@link Transformation }
     */
    public void setConversion(Transformation value) {
        this.conversion = value;
    }

    /**
     * Gets the value of the measurement property.
     *
     * @return possible object is
     * {@link Transformation }
     */
    public Transformation getMeasurement() {
        return measurement;
    }

    /**
     * Sets the value of the measurement property.
     *
     * @param value allowed object is
     *              {@link Transformation }
     */
    public void setMeasurement(Transformation value) {
        this.measurement = value;
    }

}
