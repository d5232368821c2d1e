package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * define the properties of the channels depending on the "ST01" file format
 *
 * <p>Java class for ST01Channel complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ST01Channel">
 *   &lt;complexContent>
 *     &lt;extension base="{}Channel">
 *       &lt;sequence>
 *         &lt;element name="Conversion" type="{}Transformation"/>
 *         &lt;element name="Measurement" type="{}Transformation"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "ST01Channel",
        propOrder = {
            "conversion",
            "measurement"
        })
@SuppressWarnings("all")
public class XMLST01Channel extends XMLChannel
{

    // The XML element names are capitalised, while propOrder lists the Java field names. Renaming
    // a field means changing its propOrder entry too. Conversion is written before Measurement,
    // and the base Channel content comes before both, as the schema sequence requires.
    @XmlElement(
            name = "Conversion",
            required = true)
    protected XMLTransformation conversion;
    // Both elements are required but object-typed. A missing element leaves the field null, and a
    // null field is not written.
    @XmlElement(
            name = "Measurement",
            required = true)
    protected XMLTransformation measurement;

    /**
     * Gets the value of the conversion property.
     *
     * possible object is {@link XMLTransformation }
     */
    public XMLTransformation getConversion()
    {
        return this.conversion;
    }

    /**
     * Sets the value of the conversion property.
     *
     * allowed object is {@link XMLTransformation }
     */
    public void setConversion(XMLTransformation value)
    {
        this.conversion = value;
    }

    /**
     * Gets the value of the measurement property.
     *
     * possible object is {@link XMLTransformation }
     */
    public XMLTransformation getMeasurement()
    {
        return this.measurement;
    }

    /**
     * Sets the value of the measurement property.
     *
     * allowed object is {@link XMLTransformation }
     */
    public void setMeasurement(XMLTransformation value)
    {
        this.measurement = value;
    }
}
