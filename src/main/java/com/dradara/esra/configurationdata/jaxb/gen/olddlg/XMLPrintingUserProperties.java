package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * define the parameters concerning the "Print and Export settings" of the Dialogs
 *
 *         <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;attribute name="unitOfScale0" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="unitOfScale1" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="unitOfScale2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="unitOfScale3" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="isPlotEnabled0" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="isPlotEnabled1" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="isPlotEnabled2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="isPlotEnabled3" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText0" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText1" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText3" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText4" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="footerText5" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *         &lt;attribute name="footerText6" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *         &lt;attribute name="footerText7" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *         &lt;attribute name="footerText8" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *         &lt;attribute name="footerText9" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *         &lt;attribute name="headerRightText0" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="headerRightText1" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="headerCenterText0" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="headerCenterText1" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="headerCenterText2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="pageOrientationIndex" type="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;attribute name="pageSizeIndex" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;/restriction>
 *     &lt;/complexContent>
 *   &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "")
@SuppressWarnings("all")
public class XMLPrintingUserProperties
{

    /**
     * Every attribute in this class is optional text. A field stays null when its attribute is
     * absent, and null fields are omitted on writing. Loading fills the fields directly and does
     * not go through the setters.
     */
    @XmlAttribute(
            name = "unitOfScale0")
    protected String unitOfScale0;
    @XmlAttribute(
            name = "unitOfScale1")
    protected String unitOfScale1;
    @XmlAttribute(
            name = "unitOfScale2")
    protected String unitOfScale2;
    @XmlAttribute(
            name = "unitOfScale3")
    protected String unitOfScale3;
    /**
     * Plot enabling is kept as text, not as a boolean. Whatever string the file holds comes back
     * unchanged, so callers must handle conversion and the null case themselves.
     */
    @XmlAttribute(
            name = "isPlotEnabled0")
    protected String isPlotEnabled0;
    @XmlAttribute(
            name = "isPlotEnabled1")
    protected String isPlotEnabled1;
    @XmlAttribute(
            name = "isPlotEnabled2")
    protected String isPlotEnabled2;
    @XmlAttribute(
            name = "isPlotEnabled3")
    protected String isPlotEnabled3;
    /**
     * footerText0 to footerText4 are declared xs:string in the schema.
     */
    @XmlAttribute(
            name = "footerText0")
    protected String footerText0;
    @XmlAttribute(
            name = "footerText1")
    protected String footerText1;
    @XmlAttribute(
            name = "footerText2")
    protected String footerText2;
    @XmlAttribute(
            name = "footerText3")
    protected String footerText3;
    @XmlAttribute(
            name = "footerText4")
    protected String footerText4;
    @XmlAttribute(
            name = "footerText5")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String footerText5;
    @XmlAttribute(
            name = "footerText6")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String footerText6;
    @XmlAttribute(
            name = "footerText7")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String footerText7;
    @XmlAttribute(
            name = "footerText8")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String footerText8;
    @XmlAttribute(
            name = "footerText9")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String footerText9;
    /**
     * The right header has two slots and the centre header has three. The counts differ, so loops
     * over header slots cannot share one bound.
     */
    @XmlAttribute(
            name = "headerRightText0")
    protected String headerRightText0;
    @XmlAttribute(
            name = "headerRightText1")
    protected String headerRightText1;
    @XmlAttribute(
            name = "headerCenterText0")
    protected String headerCenterText0;
    @XmlAttribute(
            name = "headerCenterText1")
    protected String headerCenterText1;
    @XmlAttribute(
            name = "headerCenterText2")
    protected String headerCenterText2;
    /**
     * Both page indexes are held as strings. A caller that parses them with Integer.parseInt gets
     * a NumberFormatException for a missing attribute (null) or for non-numeric text.
     */
    @XmlAttribute(
            name = "pageOrientationIndex")
    protected String pageOrientationIndex;
    @XmlAttribute(
            name = "pageSizeIndex")
    protected String pageSizeIndex;

    /**
     * Gets the value of the unitOfScale0 property.
     *
     * possible object is {@link String }
     */
    public String getUnitOfScale0()
    {
        return this.unitOfScale0;
    }

    /**
     * Sets the value of the unitOfScale0 property.
     *
     * allowed object is {@link String }
     */
    public void setUnitOfScale0(String value)
    {
        this.unitOfScale0 = value;
    }

    /**
     * Gets the value of the unitOfScale1 property.
     *
     * possible object is {@link String }
     */
    public String getUnitOfScale1()
    {
        return this.unitOfScale1;
    }

    /**
     * Sets the value of the unitOfScale1 property.
     *
     * allowed object is {@link String }
     */
    public void setUnitOfScale1(String value)
    {
        this.unitOfScale1 = value;
    }

    /**
     * Gets the value of the unitOfScale2 property.
     *
     * possible object is {@link String }
     */
    public String getUnitOfScale2()
    {
        return this.unitOfScale2;
    }

    /**
     * Sets the value of the unitOfScale2 property.
     *
     * allowed object is {@link String }
     */
    public void setUnitOfScale2(String value)
    {
        this.unitOfScale2 = value;
    }

    /**
     * Gets the value of the unitOfScale3 property.
     *
     * possible object is {@link String }
     */
    public String getUnitOfScale3()
    {
        return this.unitOfScale3;
    }

    /**
     * Sets the value of the unitOfScale3 property.
     *
     * allowed object is {@link String }
     */
    public void setUnitOfScale3(String value)
    {
        this.unitOfScale3 = value;
    }

    /**
     * Gets the value of the isPlotEnabled0 property.
     *
     * possible object is {@link String }
     */
    public String getIsPlotEnabled0()
    {
        // Returns the raw attribute text, which may be null. No trimming or normalisation happens
        // here.
        return this.isPlotEnabled0;
    }

    /**
     * Sets the value of the isPlotEnabled0 property.
     *
     * allowed object is {@link String }
     */
    public void setIsPlotEnabled0(String value)
    {
        this.isPlotEnabled0 = value;
    }

    /**
     * Gets the value of the isPlotEnabled1 property.
     *
     * possible object is {@link String }
     */
    public String getIsPlotEnabled1()
    {
        return this.isPlotEnabled1;
    }

    /**
     * Sets the value of the isPlotEnabled1 property.
     *
     * allowed object is {@link String }
     */
    public void setIsPlotEnabled1(String value)
    {
        this.isPlotEnabled1 = value;
    }

    /**
     * Gets the value of the isPlotEnabled2 property.
     *
     * possible object is {@link String }
     */
    public String getIsPlotEnabled2()
    {
        return this.isPlotEnabled2;
    }

    /**
     * Sets the value of the isPlotEnabled2 property.
     *
     * allowed object is {@link String }
     */
    public void setIsPlotEnabled2(String value)
    {
        this.isPlotEnabled2 = value;
    }

    /**
     * Gets the value of the isPlotEnabled3 property.
     *
     * possible object is {@link String }
     */
    public String getIsPlotEnabled3()
    {
        return this.isPlotEnabled3;
    }

    /**
     * Sets the value of the isPlotEnabled3 property.
     *
     * allowed object is {@link String }
     */
    public void setIsPlotEnabled3(String value)
    {
        this.isPlotEnabled3 = value;
    }

    /**
     * Gets the value of the footerText0 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText0()
    {
        return this.footerText0;
    }

    /**
     * Sets the value of the footerText0 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText0(String value)
    {
        this.footerText0 = value;
    }

    /**
     * Gets the value of the footerText1 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText1()
    {
        return this.footerText1;
    }

    /**
     * Sets the value of the footerText1 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText1(String value)
    {
        this.footerText1 = value;
    }

    /**
     * Gets the value of the footerText2 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText2()
    {
        return this.footerText2;
    }

    /**
     * Sets the value of the footerText2 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText2(String value)
    {
        this.footerText2 = value;
    }

    /**
     * Gets the value of the footerText3 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText3()
    {
        return this.footerText3;
    }

    /**
     * Sets the value of the footerText3 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText3(String value)
    {
        this.footerText3 = value;
    }

    /**
     * Gets the value of the footerText4 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText4()
    {
        return this.footerText4;
    }

    /**
     * Sets the value of the footerText4 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText4(String value)
    {
        this.footerText4 = value;
    }

    /**
     * Gets the value of the footerText5 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText5()
    {
        return this.footerText5;
    }

    /**
     * Sets the value of the footerText5 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText5(String value)
    {
        this.footerText5 = value;
    }

    /**
     * Gets the value of the footerText6 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText6()
    {
        return this.footerText6;
    }

    /**
     * Sets the value of the footerText6 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText6(String value)
    {
        this.footerText6 = value;
    }

    /**
     * Gets the value of the footerText7 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText7()
    {
        return this.footerText7;
    }

    /**
     * Sets the value of the footerText7 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText7(String value)
    {
        this.footerText7 = value;
    }

    /**
     * Gets the value of the footerText8 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText8()
    {
        return this.footerText8;
    }

    /**
     * Sets the value of the footerText8 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText8(String value)
    {
        this.footerText8 = value;
    }

    /**
     * Gets the value of the footerText9 property.
     *
     * possible object is {@link String }
     */
    public String getFooterText9()
    {
        return this.footerText9;
    }

    /**
     * Sets the value of the footerText9 property.
     *
     * allowed object is {@link String }
     */
    public void setFooterText9(String value)
    {
        this.footerText9 = value;
    }

    /**
     * Gets the value of the headerRightText0 property.
     *
     * possible object is {@link String }
     */
    public String getHeaderRightText0()
    {
        return this.headerRightText0;
    }

    /**
     * Sets the value of the headerRightText0 property.
     *
     * allowed object is {@link String }
     */
    public void setHeaderRightText0(String value)
    {
        this.headerRightText0 = value;
    }

    /**
     * Gets the value of the headerRightText1 property.
     *
     * possible object is {@link String }
     */
    public String getHeaderRightText1()
    {
        return this.headerRightText1;
    }

    /**
     * Sets the value of the headerRightText1 property.
     *
     * allowed object is {@link String }
     */
    public void setHeaderRightText1(String value)
    {
        this.headerRightText1 = value;
    }

    /**
     * Gets the value of the headerCenterText0 property.
     *
     * possible object is {@link String }
     */
    public String getHeaderCenterText0()
    {
        return this.headerCenterText0;
    }

    /**
     * Sets the value of the headerCenterText0 property.
     *
     * allowed object is {@link String }
     */
    public void setHeaderCenterText0(String value)
    {
        this.headerCenterText0 = value;
    }

    /**
     * Gets the value of the headerCenterText1 property.
     *
     * possible object is {@link String }
     */
    public String getHeaderCenterText1()
    {
        return this.headerCenterText1;
    }

    /**
     * Sets the value of the headerCenterText1 property.
     *
     * allowed object is {@link String }
     */
    public void setHeaderCenterText1(String value)
    {
        this.headerCenterText1 = value;
    }

    /**
     * Gets the value of the headerCenterText2 property.
     *
     * possible object is {@link String }
     */
    public String getHeaderCenterText2()
    {
        return this.headerCenterText2;
    }

    /**
     * Sets the value of the headerCenterText2 property.
     *
     * allowed object is {@link String }
     */
    public void setHeaderCenterText2(String value)
    {
        this.headerCenterText2 = value;
    }

    /**
     * Gets the value of the pageOrientationIndex property.
     *
     * possible object is {@link String }
     */
    public String getPageOrientationIndex()
    {
        // May be null when the attribute is absent. Check before parsing it as a number.
        return this.pageOrientationIndex;
    }

    /**
     * Sets the value of the pageOrientationIndex property.
     *
     * allowed object is {@link String }
     */
    public void setPageOrientationIndex(String value)
    {
        this.pageOrientationIndex = value;
    }

    /**
     * Gets the value of the pageSizeIndex property.
     *
     * possible object is {@link String }
     */
    public String getPageSizeIndex()
    {
        return this.pageSizeIndex;
    }

    /**
     * Sets the value of the pageSizeIndex property.
     *
     * allowed object is {@link String }
     */
    public void setPageSizeIndex(String value)
    {
        this.pageSizeIndex = value;
    }
}
