package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * define the parameters concerning the channels read/sniffed in the Measurement tab
 *
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}Channel">
 *       &lt;attribute name="color" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="startBitPos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="variableSizeInBit" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
 *       &lt;attribute name="signed" type="{http://www.w3.org/2001/XMLSchema}boolean" />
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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "")
@SuppressWarnings("all")
public class XMLSniffedVariable extends XMLChannel
{

    /**
     * color, signed, originalMinimum and originalMaximum are optional wrapper types and are null
     * when absent. Unboxing one of them into a primitive throws NullPointerException.
     */
    @XmlAttribute(
            name = "color")
    protected Integer color;
    /**
     * startBitPos, offset, factor and isTransformed are required primitives. If the attribute is
     * missing they read as 0, 0.0 or false and cannot be told apart from real values.
     */
    @XmlAttribute(
            name = "startBitPos",
            required = true)
    protected int startBitPos;
    /**
     * The byte type matches xs:byte, so the range is -128 to 127. Callers passing an int must
     * cast, and the cast wraps: (byte) 200 gives -56.
     */
    @XmlAttribute(
            name = "variableSizeInBit",
            required = true)
    protected byte variableSizeInBit;
    @XmlAttribute(
            name = "signed")
    protected Boolean signed;
    @XmlAttribute(
            name = "offset",
            required = true)
    protected double offset;
    @XmlAttribute(
            name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(
            name = "originalMaximum")
    protected Double originalMaximum;
    /**
     * This field is required but object-typed, so it is null rather than a default constant when
     * the attribute is missing.
     */
    @XmlAttribute(
            name = "originalDataType",
            required = true)
    protected XMLDataType originalDataType;
    @XmlAttribute(
            name = "factor",
            required = true)
    protected double factor;
    /**
     * The accessor is named isIsTransformed because the bean rule puts "is" in front of the
     * property name isTransformed. The XML name comes from the annotation, so renaming the
     * accessor does not change the file format.
     */
    @XmlAttribute(
            name = "isTransformed",
            required = true)
    protected boolean isTransformed;

    /**
     * Gets the value of the color property.
     *
     * possible object is {@link Integer }
     */
    public Integer getColor()
    {
        return this.color;
    }

    /**
     * Sets the value of the color property.
     *
     * allowed object is {@link Integer }
     */
    public void setColor(Integer value)
    {
        this.color = value;
    }

    /**
     * Gets the value of the startBitPos property.
     */
    public int getStartBitPos()
    {
        return this.startBitPos;
    }

    /**
     * Sets the value of the startBitPos property.
     */
    public void setStartBitPos(int value)
    {
        this.startBitPos = value;
    }

    /**
     * Gets the value of the variableSizeInBit property.
     */
    public byte getVariableSizeInBit()
    {
        // The value may be negative if the file or a caller stored a wrapped value. See the range
        // note on the field.
        return this.variableSizeInBit;
    }

    /**
     * Sets the value of the variableSizeInBit property.
     */
    public void setVariableSizeInBit(byte value)
    {
        this.variableSizeInBit = value;
    }

    /**
     * Gets the value of the signed property.
     *
     * possible object is {@link Boolean }
     */
    public Boolean isSigned()
    {
        // Returns null when the attribute was absent. Use Boolean.TRUE.equals(isSigned()) or an
        // explicit null check instead of unboxing.
        return this.signed;
    }

    /**
     * Sets the value of the signed property.
     *
     * allowed object is {@link Boolean }
     */
    public void setSigned(Boolean value)
    {
        this.signed = value;
    }

    /**
     * Gets the value of the offset property.
     */
    public double getOffset()
    {
        return this.offset;
    }

    /**
     * Sets the value of the offset property.
     */
    public void setOffset(double value)
    {
        this.offset = value;
    }

    /**
     * Gets the value of the originalMinimum property.
     *
     * possible object is {@link Double }
     */
    public Double getOriginalMinimum()
    {
        return this.originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     *
     * allowed object is {@link Double }
     */
    public void setOriginalMinimum(Double value)
    {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     *
     * possible object is {@link Double }
     */
    public Double getOriginalMaximum()
    {
        return this.originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     *
     * allowed object is {@link Double }
     */
    public void setOriginalMaximum(Double value)
    {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     *
     * possible object is {@link XMLDataType }
     */
    public XMLDataType getOriginalDataType()
    {
        return this.originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     *
     * allowed object is {@link XMLDataType }
     */
    public void setOriginalDataType(XMLDataType value)
    {
        this.originalDataType = value;
    }

    /**
     * Gets the value of the factor property.
     */
    public double getFactor()
    {
        return this.factor;
    }

    /**
     * Sets the value of the factor property.
     */
    public void setFactor(double value)
    {
        this.factor = value;
    }

    /**
     * Gets the value of the isTransformed property.
     */
    public boolean isIsTransformed()
    {
        return this.isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     */
    public void setIsTransformed(boolean value)
    {
        this.isTransformed = value;
    }
}
