package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *       &lt;sequence>
 *         &lt;element ref="{}verticalRange"/>
 *         &lt;element ref="{}displayedVerticalRange"/>
 *         &lt;element ref="{}textualNotes" minOccurs="0"/>
 *         &lt;element ref="{}verticalScale" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="width" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="graphicAreaWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="height" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="dividerLocation" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="mode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="gridScaleRefId" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="joinedScales" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="tableVisible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "verticalRange",
    "displayedVerticalRange",
    "textualNotes",
    "verticalScale"
})
public class XMLV2ChartPlotData
{

    // With field access JAXB reads and writes these fields directly and bypasses the setters, so
    // logic added to a setter will not run during unmarshalling. The propOrder list fixes the
    // output order: verticalRange, displayedVerticalRange, textualNotes, then every verticalScale.
    // That order must match the schema sequence.
    @XmlElement(required = true)
    protected XMLV2DoubleRange verticalRange;
    // This uses the same XMLV2DoubleRange type as verticalRange. Both of its bounds are optional
    // Doubles, so either bound may be null even when this element is present.
    @XmlElement(required = true)
    protected XMLV2DoubleRange displayedVerticalRange;
    // The schema allows this element to be absent (minOccurs 0). It is then null, and a null value
    // writes no element.
    protected XMLV2TextualNotes textualNotes;
    // The schema needs at least one verticalScale, but an empty or null list marshals to no
    // elements and raises no error. Each entry becomes one verticalScale element, in list order.
    @XmlElement(required = true)
    protected List<XMLV2VerticalScale> verticalScale;
    // Required attributes bound to primitives cannot record absence. When the attribute is missing
    // and the input is not validated, the field reads 0, which looks the same as an explicit 0.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "width", required = true)
    protected int width;
    @XmlAttribute(name = "graphicAreaWidth", required = true)
    protected int graphicAreaWidth;
    @XmlAttribute(name = "height", required = true)
    protected int height;
    @XmlAttribute(name = "dividerLocation", required = true)
    protected int dividerLocation;
    @XmlAttribute(name = "mode", required = true)
    protected String mode;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    // This is a plain int, so JAXB resolves no reference. It only carries the number, and it is 0
    // when absent.
    @XmlAttribute(name = "gridScaleRefId", required = true)
    protected int gridScaleRefId;
    // A primitive boolean, so a missing attribute reads as false.
    @XmlAttribute(name = "joinedScales", required = true)
    protected boolean joinedScales;
    // Optional, so this is boxed to keep absence visible. Null means the attribute was not
    // present, and a null value is not written on output.
    @XmlAttribute(name = "tableVisible")
    protected Boolean tableVisible;

    /**
     * Gets the value of the verticalRange property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2DoubleRange }
     *     
     */
    public XMLV2DoubleRange getVerticalRange()
    {
        return verticalRange;
    }

    /**
     * Sets the value of the verticalRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2DoubleRange }
     *     
     */
    public void setVerticalRange(XMLV2DoubleRange value)
    {
        this.verticalRange = value;
    }

    /**
     * Gets the value of the displayedVerticalRange property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2DoubleRange }
     *     
     */
    public XMLV2DoubleRange getDisplayedVerticalRange()
    {
        return displayedVerticalRange;
    }

    /**
     * Sets the value of the displayedVerticalRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2DoubleRange }
     *     
     */
    public void setDisplayedVerticalRange(XMLV2DoubleRange value)
    {
        this.displayedVerticalRange = value;
    }

    /**
     * Gets the value of the textualNotes property.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2TextualNotes }
     *     
     */
    public XMLV2TextualNotes getTextualNotes()
    {
        return textualNotes;
    }

    /**
     * Sets the value of the textualNotes property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2TextualNotes }
     *     
     */
    public void setTextualNotes(XMLV2TextualNotes value)
    {
        this.textualNotes = value;
    }

    /**
     * Gets the value of the verticalScale property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the verticalScale property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVerticalScale().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLV2VerticalScale }
     * 
     * 
     */
    public List<XMLV2VerticalScale> getVerticalScale()
    {
        // The list is created on first access, so this never returns null. Calling the getter
        // alone leaves an empty list behind.
        if (verticalScale == null)
        {
            verticalScale = new ArrayList<>();
        }
        // This is the field itself, not a copy, so add and remove change what gets marshalled.
        return this.verticalScale;
    }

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
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value)
    {
        this.name = value;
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
     * Gets the value of the graphicAreaWidth property.
     * 
     */
    public int getGraphicAreaWidth()
    {
        return graphicAreaWidth;
    }

    /**
     * Sets the value of the graphicAreaWidth property.
     * 
     */
    public void setGraphicAreaWidth(int value)
    {
        this.graphicAreaWidth = value;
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
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMode()
    {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMode(String value)
    {
        this.mode = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the gridScaleRefId property.
     * 
     */
    public int getGridScaleRefId()
    {
        return gridScaleRefId;
    }

    /**
     * Sets the value of the gridScaleRefId property.
     * 
     */
    public void setGridScaleRefId(int value)
    {
        this.gridScaleRefId = value;
    }

    /**
     * Gets the value of the joinedScales property.
     * 
     */
    public boolean isJoinedScales()
    {
        return joinedScales;
    }

    /**
     * Sets the value of the joinedScales property.
     * 
     */
    public void setJoinedScales(boolean value)
    {
        this.joinedScales = value;
    }

    /**
     * Gets the value of the tableVisible property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTableVisible()
    {
        // Returns null when the attribute was absent, so using it directly in a condition then
        // throws NullPointerException. With field access JAXB does not call this getter, so the
        // is-prefix on a Boolean has no effect on binding.
        return tableVisible;
    }

    /**
     * Sets the value of the tableVisible property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTableVisible(Boolean value)
    {
        this.tableVisible = value;
    }

}
