package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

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
 *       &lt;attribute name="text" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="description" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="noteLocationTimeStamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="noteLocationValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="sourceLocationTimeStamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="sourceLocationValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLNote {

    /**
     * Both strings are required by the schema but may still be null in memory. A null one is left
     * out when writing, and the result no longer matches the schema.
     */
    @XmlAttribute(name = "text", required = true)
    protected String text;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    /**
     * Each location is a pair of a long time stamp and a double value, one pair for the note and
     * one for the source. When an attribute is absent and no validating schema is set, these
     * primitives stay 0 or 0.0 rather than failing.
     */
    @XmlAttribute(name = "noteLocationTimeStamp", required = true)
    protected long noteLocationTimeStamp;
    @XmlAttribute(name = "noteLocationValue", required = true)
    protected double noteLocationValue;
    @XmlAttribute(name = "sourceLocationTimeStamp", required = true)
    protected long sourceLocationTimeStamp;
    /**
     * Held as a primitive double, so absent and 0.0 cannot be told apart.
     */
    @XmlAttribute(name = "sourceLocationValue", required = true)
    protected double sourceLocationValue;

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the noteLocationTimeStamp property.
     * 
     */
    public long getNoteLocationTimeStamp() {
        return noteLocationTimeStamp;
    }

    /**
     * Sets the value of the noteLocationTimeStamp property.
     * 
     */
    public void setNoteLocationTimeStamp(long value) {
        this.noteLocationTimeStamp = value;
    }

    /**
     * Gets the value of the noteLocationValue property.
     * 
     */
    public double getNoteLocationValue() {
        return noteLocationValue;
    }

    /**
     * Sets the value of the noteLocationValue property.
     * 
     */
    public void setNoteLocationValue(double value) {
        this.noteLocationValue = value;
    }

    /**
     * Gets the value of the sourceLocationTimeStamp property.
     * 
     */
    public long getSourceLocationTimeStamp() {
        return sourceLocationTimeStamp;
    }

    /**
     * Sets the value of the sourceLocationTimeStamp property.
     * 
     */
    public void setSourceLocationTimeStamp(long value) {
        this.sourceLocationTimeStamp = value;
    }

    /**
     * Gets the value of the sourceLocationValue property.
     * 
     */
    public double getSourceLocationValue() {
        return sourceLocationValue;
    }

    /**
     * Sets the value of the sourceLocationValue property.
     * 
     */
    public void setSourceLocationValue(double value) {
        this.sourceLocationValue = value;
    }

}
