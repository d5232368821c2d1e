package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLNote {

    /**
     * Both strings are required only in the schema sense. A missing attribute leaves the field
     * null after unmarshalling, and a null value is left out when marshalling.
     */
    @XmlAttribute(name = "text", required = true)
    protected String text;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    /**
     * The note location and the source location are each a timestamp and value pair. As
     * primitives, an absent attribute reads as 0 or 0.0 and is always written back, so 0 cannot be
     * told apart from missing.
     */
    @XmlAttribute(name = "noteLocationTimeStamp", required = true)
    protected long noteLocationTimeStamp;
    /**
     * The double attributes accept the XML lexical forms INF, -INF and NaN as well as ordinary
     * numbers.
     */
    @XmlAttribute(name = "noteLocationValue", required = true)
    protected double noteLocationValue;
    /**
     * Same layout as the note location pair above. Nothing checks that the source timestamp
     * relates to the note timestamp.
     */
    @XmlAttribute(name = "sourceLocationTimeStamp", required = true)
    protected long sourceLocationTimeStamp;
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
