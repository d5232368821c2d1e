package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLPrintingUserProperties {

    /**
     * Every attribute in this class is optional and typed as String. Each getter returns null when
     * its attribute was absent, and null fields are left out when marshalling. The numbered
     * suffixes are separate attributes, not an array. There is no indexed accessor, so code that
     * wants slot n must call the getter with that number in its name.
     */
    @XmlAttribute(name = "unitOfScale0")
    protected String unitOfScale0;
    @XmlAttribute(name = "unitOfScale1")
    protected String unitOfScale1;
    @XmlAttribute(name = "unitOfScale2")
    protected String unitOfScale2;
    @XmlAttribute(name = "unitOfScale3")
    protected String unitOfScale3;
    /**
     * These flags are stored as raw text, not as booleans. No parsing happens on the way in or
     * out, so whatever text the input holds is kept and written back unchanged, and callers
     * interpret it themselves.
     */
    @XmlAttribute(name = "isPlotEnabled0")
    protected String isPlotEnabled0;
    @XmlAttribute(name = "isPlotEnabled1")
    protected String isPlotEnabled1;
    @XmlAttribute(name = "isPlotEnabled2")
    protected String isPlotEnabled2;
    @XmlAttribute(name = "isPlotEnabled3")
    protected String isPlotEnabled3;
    /**
     * footerText0 to footerText4 use the default string schema type, while footerText5 to
     * footerText9 below carry anySimpleType. On the Java side all ten behave the same, as plain
     * String fields.
     */
    @XmlAttribute(name = "footerText0")
    protected String footerText0;
    @XmlAttribute(name = "footerText1")
    protected String footerText1;
    @XmlAttribute(name = "footerText2")
    protected String footerText2;
    @XmlAttribute(name = "footerText3")
    protected String footerText3;
    @XmlAttribute(name = "footerText4")
    protected String footerText4;
    /**
     * anySimpleType only changes the type written into a generated schema. Unmarshalling still
     * stores the attribute text as it appears.
     */
    @XmlAttribute(name = "footerText5")
    @XmlSchemaType(name = "anySimpleType")
    protected String footerText5;
    @XmlAttribute(name = "footerText6")
    @XmlSchemaType(name = "anySimpleType")
    protected String footerText6;
    @XmlAttribute(name = "footerText7")
    @XmlSchemaType(name = "anySimpleType")
    protected String footerText7;
    @XmlAttribute(name = "footerText8")
    @XmlSchemaType(name = "anySimpleType")
    protected String footerText8;
    @XmlAttribute(name = "footerText9")
    @XmlSchemaType(name = "anySimpleType")
    protected String footerText9;
    /**
     * Headers come as two right slots and three center slots, each an independent optional
     * attribute.
     */
    @XmlAttribute(name = "headerRightText0")
    protected String headerRightText0;
    @XmlAttribute(name = "headerRightText1")
    protected String headerRightText1;
    @XmlAttribute(name = "headerCenterText0")
    protected String headerCenterText0;
    @XmlAttribute(name = "headerCenterText1")
    protected String headerCenterText1;
    @XmlAttribute(name = "headerCenterText2")
    protected String headerCenterText2;
    /**
     * Despite the Index suffix, both hold text, not numbers. No parsing or range check happens
     * here, so non-numeric text is accepted. Code that converts with Integer.parseInt must handle
     * NumberFormatException, which is thrown for null as well.
     */
    @XmlAttribute(name = "pageOrientationIndex")
    protected String pageOrientationIndex;
    @XmlAttribute(name = "pageSizeIndex")
    protected String pageSizeIndex;

    /**
     * Gets the value of the unitOfScale0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitOfScale0() {
        return unitOfScale0;
    }

    /**
     * Sets the value of the unitOfScale0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitOfScale0(String value) {
        // Passing null removes the attribute from marshalled output rather than writing an empty
        // value.
        this.unitOfScale0 = value;
    }

    /**
     * Gets the value of the unitOfScale1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitOfScale1() {
        return unitOfScale1;
    }

    /**
     * Sets the value of the unitOfScale1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitOfScale1(String value) {
        this.unitOfScale1 = value;
    }

    /**
     * Gets the value of the unitOfScale2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitOfScale2() {
        return unitOfScale2;
    }

    /**
     * Sets the value of the unitOfScale2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitOfScale2(String value) {
        this.unitOfScale2 = value;
    }

    /**
     * Gets the value of the unitOfScale3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitOfScale3() {
        return unitOfScale3;
    }

    /**
     * Sets the value of the unitOfScale3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitOfScale3(String value) {
        this.unitOfScale3 = value;
    }

    /**
     * Gets the value of the isPlotEnabled0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsPlotEnabled0() {
        // Returns the raw text. Boolean.parseBoolean on it yields true only for "true" in any
        // letter case; null, "1" and "yes" all give false.
        return isPlotEnabled0;
    }

    /**
     * Sets the value of the isPlotEnabled0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsPlotEnabled0(String value) {
        this.isPlotEnabled0 = value;
    }

    /**
     * Gets the value of the isPlotEnabled1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsPlotEnabled1() {
        return isPlotEnabled1;
    }

    /**
     * Sets the value of the isPlotEnabled1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsPlotEnabled1(String value) {
        this.isPlotEnabled1 = value;
    }

    /**
     * Gets the value of the isPlotEnabled2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsPlotEnabled2() {
        return isPlotEnabled2;
    }

    /**
     * Sets the value of the isPlotEnabled2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsPlotEnabled2(String value) {
        this.isPlotEnabled2 = value;
    }

    /**
     * Gets the value of the isPlotEnabled3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsPlotEnabled3() {
        return isPlotEnabled3;
    }

    /**
     * Sets the value of the isPlotEnabled3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsPlotEnabled3(String value) {
        this.isPlotEnabled3 = value;
    }

    /**
     * Gets the value of the footerText0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText0() {
        return footerText0;
    }

    /**
     * Sets the value of the footerText0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText0(String value) {
        this.footerText0 = value;
    }

    /**
     * Gets the value of the footerText1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText1() {
        return footerText1;
    }

    /**
     * Sets the value of the footerText1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText1(String value) {
        this.footerText1 = value;
    }

    /**
     * Gets the value of the footerText2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText2() {
        return footerText2;
    }

    /**
     * Sets the value of the footerText2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText2(String value) {
        this.footerText2 = value;
    }

    /**
     * Gets the value of the footerText3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText3() {
        return footerText3;
    }

    /**
     * Sets the value of the footerText3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText3(String value) {
        this.footerText3 = value;
    }

    /**
     * Gets the value of the footerText4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText4() {
        return footerText4;
    }

    /**
     * Sets the value of the footerText4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText4(String value) {
        this.footerText4 = value;
    }

    /**
     * Gets the value of the footerText5 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText5() {
        // Same String handling as footerText0 to footerText4, despite the anySimpleType schema
        // annotation on this field.
        return footerText5;
    }

    /**
     * Sets the value of the footerText5 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText5(String value) {
        this.footerText5 = value;
    }

    /**
     * Gets the value of the footerText6 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText6() {
        return footerText6;
    }

    /**
     * Sets the value of the footerText6 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText6(String value) {
        this.footerText6 = value;
    }

    /**
     * Gets the value of the footerText7 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText7() {
        return footerText7;
    }

    /**
     * Sets the value of the footerText7 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText7(String value) {
        this.footerText7 = value;
    }

    /**
     * Gets the value of the footerText8 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText8() {
        return footerText8;
    }

    /**
     * Sets the value of the footerText8 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText8(String value) {
        this.footerText8 = value;
    }

    /**
     * Gets the value of the footerText9 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFooterText9() {
        return footerText9;
    }

    /**
     * Sets the value of the footerText9 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFooterText9(String value) {
        this.footerText9 = value;
    }

    /**
     * Gets the value of the headerRightText0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderRightText0() {
        return headerRightText0;
    }

    /**
     * Sets the value of the headerRightText0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderRightText0(String value) {
        this.headerRightText0 = value;
    }

    /**
     * Gets the value of the headerRightText1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderRightText1() {
        return headerRightText1;
    }

    /**
     * Sets the value of the headerRightText1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderRightText1(String value) {
        this.headerRightText1 = value;
    }

    /**
     * Gets the value of the headerCenterText0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderCenterText0() {
        return headerCenterText0;
    }

    /**
     * Sets the value of the headerCenterText0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderCenterText0(String value) {
        this.headerCenterText0 = value;
    }

    /**
     * Gets the value of the headerCenterText1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderCenterText1() {
        return headerCenterText1;
    }

    /**
     * Sets the value of the headerCenterText1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderCenterText1(String value) {
        this.headerCenterText1 = value;
    }

    /**
     * Gets the value of the headerCenterText2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderCenterText2() {
        return headerCenterText2;
    }

    /**
     * Sets the value of the headerCenterText2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderCenterText2(String value) {
        this.headerCenterText2 = value;
    }

    /**
     * Gets the value of the pageOrientationIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPageOrientationIndex() {
        // Returns the text as stored. Integer.parseInt turns "1" into 1 but throws on " 1",
        // because the leading space is kept in a string attribute.
        return pageOrientationIndex;
    }

    /**
     * Sets the value of the pageOrientationIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPageOrientationIndex(String value) {
        this.pageOrientationIndex = value;
    }

    /**
     * Gets the value of the pageSizeIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPageSizeIndex() {
        // Same rules as the orientation index: text, possibly null, never range-checked here.
        return pageSizeIndex;
    }

    /**
     * Sets the value of the pageSizeIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPageSizeIndex(String value) {
        this.pageSizeIndex = value;
    }

}
