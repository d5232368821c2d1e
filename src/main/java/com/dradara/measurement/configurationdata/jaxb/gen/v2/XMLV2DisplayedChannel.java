package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="measuredChannelIDRef" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="measuredChannelGroupIDRef" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="color" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="displayMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="drawingMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="minMaxMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="minMaxColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="filtering" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="textMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="order" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="drawingOption" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="scaleId" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fillingMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DisplayedChannel
{

    /**
     * id is the only required attribute, so it alone is a primitive int, reading 0 when missing.
     * Every other attribute is optional and bound to Integer or String: null means absent, and
     * null values are left out of the output.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    /**
     * This is a plain Integer, not an XML ID reference binding, so JAXB resolves nothing and the
     * field only carries the number. The same holds for measuredChannelGroupIDRef and scaleId.
     */
    @XmlAttribute(name = "measuredChannelIDRef")
    protected Integer measuredChannelIDRef;
    @XmlAttribute(name = "measuredChannelGroupIDRef")
    protected Integer measuredChannelGroupIDRef;
    /**
     * The anySimpleType attributes from color through fillingMode bind to String with no format
     * check. Any text is accepted and kept as given.
     */
    @XmlAttribute(name = "color")
    @XmlSchemaType(name = "anySimpleType")
    protected String color;
    @XmlAttribute(name = "displayMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String displayMode;
    @XmlAttribute(name = "drawingMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String drawingMode;
    @XmlAttribute(name = "minMaxMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String minMaxMode;
    @XmlAttribute(name = "minMaxColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String minMaxColor;
    @XmlAttribute(name = "filtering")
    @XmlSchemaType(name = "anySimpleType")
    protected String filtering;
    @XmlAttribute(name = "textMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String textMode;
    /**
     * order is an Integer and is null when absent, so comparing or unboxing it needs a null check.
     */
    @XmlAttribute(name = "order")
    protected Integer order;
    @XmlAttribute(name = "drawingOption")
    @XmlSchemaType(name = "anySimpleType")
    protected String drawingOption;
    @XmlAttribute(name = "scaleId")
    protected Integer scaleId;
    @XmlAttribute(name = "fillingMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String fillingMode;

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value)
    {
        this.id = value;
    }

    /**
     * Gets the value of the measuredChannelIDRef property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMeasuredChannelIDRef()
    {
        // Null when the attribute was absent.
        return measuredChannelIDRef;
    }

    /**
     * Sets the value of the measuredChannelIDRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMeasuredChannelIDRef(Integer value)
    {
        this.measuredChannelIDRef = value;
    }

    /**
     * Gets the value of the measuredChannelGroupIDRef property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMeasuredChannelGroupIDRef()
    {
        return measuredChannelGroupIDRef;
    }

    /**
     * Sets the value of the measuredChannelGroupIDRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMeasuredChannelGroupIDRef(Integer value)
    {
        this.measuredChannelGroupIDRef = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getColor()
    {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setColor(String value)
    {
        this.color = value;
    }

    /**
     * Gets the value of the displayMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayMode()
    {
        return displayMode;
    }

    /**
     * Sets the value of the displayMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayMode(String value)
    {
        this.displayMode = value;
    }

    /**
     * Gets the value of the drawingMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDrawingMode()
    {
        return drawingMode;
    }

    /**
     * Sets the value of the drawingMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDrawingMode(String value)
    {
        this.drawingMode = value;
    }

    /**
     * Gets the value of the minMaxMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinMaxMode()
    {
        return minMaxMode;
    }

    /**
     * Sets the value of the minMaxMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinMaxMode(String value)
    {
        this.minMaxMode = value;
    }

    /**
     * Gets the value of the minMaxColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinMaxColor()
    {
        return minMaxColor;
    }

    /**
     * Sets the value of the minMaxColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinMaxColor(String value)
    {
        this.minMaxColor = value;
    }

    /**
     * Gets the value of the filtering property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFiltering()
    {
        return filtering;
    }

    /**
     * Sets the value of the filtering property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFiltering(String value)
    {
        this.filtering = value;
    }

    /**
     * Gets the value of the textMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTextMode()
    {
        return textMode;
    }

    /**
     * Sets the value of the textMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTextMode(String value)
    {
        this.textMode = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOrder()
    {
        // Null when the attribute was absent, and unboxing it then throws NullPointerException.
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOrder(Integer value)
    {
        this.order = value;
    }

    /**
     * Gets the value of the drawingOption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDrawingOption()
    {
        return drawingOption;
    }

    /**
     * Sets the value of the drawingOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDrawingOption(String value)
    {
        this.drawingOption = value;
    }

    /**
     * Gets the value of the scaleId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScaleId()
    {
        // Null when the attribute was absent.
        return scaleId;
    }

    /**
     * Sets the value of the scaleId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScaleId(Integer value)
    {
        this.scaleId = value;
    }

    /**
     * Gets the value of the fillingMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFillingMode()
    {
        return fillingMode;
    }

    /**
     * Sets the value of the fillingMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFillingMode(String value)
    {
        this.fillingMode = value;
    }

}
