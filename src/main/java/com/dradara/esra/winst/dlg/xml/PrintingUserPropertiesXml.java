/*
 * Copies printing settings between a PrintingUserProperties object and the attributes of one DOM
 * element, so the settings can be stored in and restored from an XML configuration.
 * writeProperties puts each indexed text or flag value in its own attribute and skips nulls, and
 * it always writes the page orientation and page size indices. readProperties builds a new
 * properties object from the same attribute names. The two directions match only while both use
 * the same name constants and the same indices.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.printpdf.PrintingUserProperties;

import org.w3c.dom.Element;

public class PrintingUserPropertiesXml
{
    /**
     * Attribute names for the indexed values. The trailing digit matches the index passed to the
     * getter and setter, so unitOfScale2Attr carries getUnitOfScale(2). Renaming a constant
     * changes the stored XML, and XML written under the old name would no longer be read into that
     * slot.
     */
    public static final String unitOfScale0Attr="unitOfScale0";
    public static final String unitOfScale1Attr="unitOfScale1";
    public static final String unitOfScale2Attr="unitOfScale2";
    public static final String unitOfScale3Attr="unitOfScale3";
    public static final String isPlotEnabled0Attr="isPlotEnabled0";
    public static final String isPlotEnabled1Attr="isPlotEnabled1";
    public static final String isPlotEnabled2Attr="isPlotEnabled2";
    public static final String isPlotEnabled3Attr="isPlotEnabled3";
    public static final String footerText0Attr="footerText0";
    public static final String footerText1Attr="footerText1";
    public static final String footerText2Attr="footerText2";
    public static final String footerText3Attr="footerText3";
    public static final String footerText4Attr="footerText4";
    public static final String footerText5Attr="footerText5";
    public static final String footerText6Attr="footerText6";
    public static final String footerText7Attr="footerText7";
    public static final String footerText8Attr="footerText8";
    public static final String footerText9Attr="footerText9";
    public static final String headerRightText0Attr="headerRightText0";
    public static final String headerRightText1Attr="headerRightText1";
    public static final String headerCenterText0Attr="headerCenterText0";
    public static final String headerCenterText1Attr="headerCenterText1";
    public static final String headerCenterText2Attr="headerCenterText2";
    /**
     * These two are stored as decimal integers, while the other attributes hold text or Boolean
     * strings.
     */
    public static final String pageOrientationIndexAttr="pageOrientationIndex";
    public static final String pageSizeIndexAttr="pageSizeIndex";

    public PrintingUserPropertiesXml() {
        super();
    }
    
    /**
     * Writes into an element the caller supplies. Attributes with other names are left alone, and
     * each attribute written here replaces any earlier value of the same name, as setAttribute
     * does.
     */
    static public void writeProperties(PrintingUserProperties properties,Element node)
    {
        // A null value produces no attribute at all. An empty string is not null, so it is written
        // as an empty attribute. On reading, both cases come back as an empty string.
        if(!PrintingUserPropertiesXml.isNull(properties.getUnitOfScale(0)))
            node.setAttribute(unitOfScale0Attr,properties.getUnitOfScale(0));
        if(!PrintingUserPropertiesXml.isNull(properties.getUnitOfScale(1)))
            node.setAttribute(unitOfScale1Attr,properties.getUnitOfScale(1));
        if(!PrintingUserPropertiesXml.isNull(properties.getUnitOfScale(2)))
            node.setAttribute(unitOfScale2Attr,properties.getUnitOfScale(2));
        if(!PrintingUserPropertiesXml.isNull(properties.getUnitOfScale(3)))
            node.setAttribute(unitOfScale3Attr,properties.getUnitOfScale(3));
      
        // Plot flags are Boolean objects stored through toString, so true becomes "true" and false
        // becomes "false". A null flag is skipped.
        if(!PrintingUserPropertiesXml.isNull(properties.getPlotEnabled(0)))
            node.setAttribute(isPlotEnabled0Attr,properties.getPlotEnabled(0).toString());
        if(!PrintingUserPropertiesXml.isNull(properties.getPlotEnabled(1)))
            node.setAttribute(isPlotEnabled1Attr,properties.getPlotEnabled(1).toString());
        if(!PrintingUserPropertiesXml.isNull(properties.getPlotEnabled(2)))
            node.setAttribute(isPlotEnabled2Attr,properties.getPlotEnabled(2).toString());
        if(!PrintingUserPropertiesXml.isNull(properties.getPlotEnabled(3)))
            node.setAttribute(isPlotEnabled3Attr,properties.getPlotEnabled(3).toString());

        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(0)))
            node.setAttribute(footerText0Attr,properties.getFooterText(0));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(1)))
            node.setAttribute(footerText1Attr,properties.getFooterText(1));
        
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(3)))
            node.setAttribute(footerText3Attr,properties.getFooterText(3));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(4)))
            node.setAttribute(footerText4Attr,properties.getFooterText(4));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(5)))
            node.setAttribute(footerText5Attr,properties.getFooterText(5));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(6)))
            node.setAttribute(footerText6Attr,properties.getFooterText(6));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(7)))
            node.setAttribute(footerText7Attr,properties.getFooterText(7));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(8)))
            node.setAttribute(footerText8Attr,properties.getFooterText(8));
        if(!PrintingUserPropertiesXml.isNull(properties.getFooterText(9)))
            node.setAttribute(footerText9Attr,properties.getFooterText(9));

        if(!PrintingUserPropertiesXml.isNull(properties.getHeaderRightText(0)))
            node.setAttribute(headerRightText0Attr,properties.getHeaderRightText(0));
        if(!PrintingUserPropertiesXml.isNull(properties.getHeaderRightText(1)))
            node.setAttribute(headerRightText1Attr,properties.getHeaderRightText(1));

        if(!PrintingUserPropertiesXml.isNull(properties.getHeaderCenterText(0)))
            node.setAttribute(headerCenterText0Attr,properties.getHeaderCenterText(0));
        if(!PrintingUserPropertiesXml.isNull(properties.getHeaderCenterText(1)))
            node.setAttribute(headerCenterText1Attr,properties.getHeaderCenterText(1));
        if(!PrintingUserPropertiesXml.isNull(properties.getHeaderCenterText(2)))
            node.setAttribute(headerCenterText2Attr,properties.getHeaderCenterText(2));
    
        // The indices have no null check, so these two attributes are written on every call; an
        // index of 2 is stored as "2".
        node.setAttribute(pageOrientationIndexAttr,Integer.toString(properties.getPageOrientationIndex()));  
        node.setAttribute(pageSizeIndexAttr,Integer.toString(properties.getPageSizeIndex()));
    }
    
    /**
     * True only for a null reference. Any string, even an empty one, and any Boolean counts as
     * present.
     */
    static private boolean isNull(Object string)
    {
        if(string==null)
            return true;
        return false;
    }
    
    /**
     * Always returns a new object, even when the element holds none of these attributes. DOM
     * getAttribute returns an empty string for an absent attribute, so missing text values are set
     * to "" rather than null.
     */
    static public PrintingUserProperties readProperties(Element node)
    {
        PrintingUserProperties properties=new PrintingUserProperties();
        properties.setUnitOfScale(0,node.getAttribute(unitOfScale0Attr));
        properties.setUnitOfScale(1,node.getAttribute(unitOfScale1Attr));
        properties.setUnitOfScale(2,node.getAttribute(unitOfScale2Attr));
        properties.setUnitOfScale(3,node.getAttribute(unitOfScale3Attr));

        // new Boolean(String) is true only for "true" in any letter case. A missing attribute ("")
        // or any other text gives false, so "TRUE" reads as true and "yes" reads as false.
        properties.setPlotEnabled(0,new Boolean(node.getAttribute(isPlotEnabled0Attr)));
        properties.setPlotEnabled(1,new Boolean(node.getAttribute(isPlotEnabled1Attr)));
        properties.setPlotEnabled(2,new Boolean(node.getAttribute(isPlotEnabled2Attr)));
        properties.setPlotEnabled(3,new Boolean(node.getAttribute(isPlotEnabled3Attr)));

        properties.setFooterText(0,node.getAttribute(footerText0Attr));
        properties.setFooterText(1,node.getAttribute(footerText1Attr));
        properties.setFooterText(3,node.getAttribute(footerText3Attr));
        properties.setFooterText(4,node.getAttribute(footerText4Attr));
        properties.setFooterText(5,node.getAttribute(footerText5Attr));
        properties.setFooterText(6,node.getAttribute(footerText6Attr));
        properties.setFooterText(7,node.getAttribute(footerText7Attr));
        properties.setFooterText(8,node.getAttribute(footerText8Attr));
        properties.setFooterText(9,node.getAttribute(footerText9Attr));

        properties.setHeaderRightText(0,node.getAttribute(headerRightText0Attr));
        properties.setHeaderRightText(1,node.getAttribute(headerRightText1Attr));

        properties.setHeaderCenterText(0,node.getAttribute(headerCenterText0Attr));
        properties.setHeaderCenterText(1,node.getAttribute(headerCenterText1Attr));
        properties.setHeaderCenterText(2,node.getAttribute(headerCenterText2Attr));

        // A missing or non-numeric index makes parseInt throw, and the index falls back to 0. For
        // example, "3" yields 3, while "" or "abc" yields 0.
        try
        {
            properties.setPageOrientationIndex(Integer.parseInt(node.getAttribute(pageOrientationIndexAttr)));
        }
        catch(NumberFormatException nfe)
        {
            properties.setPageOrientationIndex(0);
        }

        // The size is parsed in its own try block, so a bad size value does not reset a valid
        // orientation, and the reverse also holds.
        try
        {
            properties.setPageSizeIndex(Integer.parseInt(node.getAttribute(pageSizeIndexAttr)));
        }
        catch(NumberFormatException nfe)
        {
            properties.setPageSizeIndex(0);
        }

        return properties;
    }
}
