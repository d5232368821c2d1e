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
 *       &lt;attribute name="posX" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="posY" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="width" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="height" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="dividerLocation" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lastSelectedPath" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="selectedTab" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="horizontalScrollPos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="verticalScrollpos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="selectedWindow" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="selectedPlot" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2CspData
{

    /**
     * Every required int attribute here is a primitive. A missing one reads as 0 rather than
     * failing, unless the unmarshaller validates against the schema.
     */
    @XmlAttribute(name = "posX", required = true)
    protected int posX;
    @XmlAttribute(name = "posY", required = true)
    protected int posY;
    @XmlAttribute(name = "width", required = true)
    protected int width;
    @XmlAttribute(name = "height", required = true)
    protected int height;
    @XmlAttribute(name = "dividerLocation", required = true)
    protected int dividerLocation;
    /**
     * anySimpleType binds to an unchecked String. The attribute is required, but it is null when
     * missing and the input is not validated, and a null value is not written.
     */
    @XmlAttribute(name = "lastSelectedPath", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String lastSelectedPath;
    @XmlAttribute(name = "selectedTab", required = true)
    protected int selectedTab;
    @XmlAttribute(name = "horizontalScrollPos", required = true)
    protected int horizontalScrollPos;
    /**
     * The attribute is spelled verticalScrollpos with a lowercase p, unlike horizontalScrollPos.
     * Input must use that exact spelling, otherwise the value stays 0.
     */
    @XmlAttribute(name = "verticalScrollpos", required = true)
    protected int verticalScrollpos;
    /**
     * selectedWindow and selectedPlot are optional, hence Integer. Null means absent, and a null
     * value is left out of the output.
     */
    @XmlAttribute(name = "selectedWindow")
    protected Integer selectedWindow;
    @XmlAttribute(name = "selectedPlot")
    protected Integer selectedPlot;

    /**
     * Gets the value of the posX property.
     * 
     */
    public int getPosX()
    {
        return posX;
    }

    /**
     * Sets the value of the posX property.
     * 
     */
    public void setPosX(int value)
    {
        this.posX = value;
    }

    /**
     * Gets the value of the posY property.
     * 
     */
    public int getPosY()
    {
        return posY;
    }

    /**
     * Sets the value of the posY property.
     * 
     */
    public void setPosY(int value)
    {
        this.posY = value;
    }

    /**
     * Gets the value of the width property.
     * 
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     */
    public void setWidth(int value)
    {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     * 
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     */
    public void setHeight(int value)
    {
        this.height = value;
    }

    /**
     * Gets the value of the dividerLocation property.
     * 
     */
    public int getDividerLocation()
    {
        return dividerLocation;
    }

    /**
     * Sets the value of the dividerLocation property.
     * 
     */
    public void setDividerLocation(int value)
    {
        this.dividerLocation = value;
    }

    /**
     * Gets the value of the lastSelectedPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastSelectedPath()
    {
        return lastSelectedPath;
    }

    /**
     * Sets the value of the lastSelectedPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastSelectedPath(String value)
    {
        this.lastSelectedPath = value;
    }

    /**
     * Gets the value of the selectedTab property.
     * 
     */
    public int getSelectedTab()
    {
        return selectedTab;
    }

    /**
     * Sets the value of the selectedTab property.
     * 
     */
    public void setSelectedTab(int value)
    {
        this.selectedTab = value;
    }

    /**
     * Gets the value of the horizontalScrollPos property.
     * 
     */
    public int getHorizontalScrollPos()
    {
        return horizontalScrollPos;
    }

    /**
     * Sets the value of the horizontalScrollPos property.
     * 
     */
    public void setHorizontalScrollPos(int value)
    {
        this.horizontalScrollPos = value;
    }

    /**
     * Gets the value of the verticalScrollpos property.
     * 
     */
    public int getVerticalScrollpos()
    {
        return verticalScrollpos;
    }

    /**
     * Sets the value of the verticalScrollpos property.
     * 
     */
    public void setVerticalScrollpos(int value)
    {
        this.verticalScrollpos = value;
    }

    /**
     * Gets the value of the selectedWindow property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSelectedWindow()
    {
        // May return null, and unboxing it then throws NullPointerException.
        return selectedWindow;
    }

    /**
     * Sets the value of the selectedWindow property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSelectedWindow(Integer value)
    {
        this.selectedWindow = value;
    }

    /**
     * Gets the value of the selectedPlot property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSelectedPlot()
    {
        // May return null when the attribute was absent.
        return selectedPlot;
    }

    /**
     * Sets the value of the selectedPlot property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSelectedPlot(Integer value)
    {
        this.selectedPlot = value;
    }

}
