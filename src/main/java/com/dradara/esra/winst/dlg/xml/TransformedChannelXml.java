/*
 * Stores a channel's transform settings as attributes of one DOM element and restores them.
 * writeTransform always writes the offset, factor, transform flag and original data type, and
 * writes the original minimum and maximum only when they are finite. readTransform sets the values
 * back onto an existing TransformedChannel and finishes with updateType.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.TransformedChannel;

import org.w3c.dom.Element;

public class TransformedChannelXml
{
    public TransformedChannelXml() {
        super();
    }
    
    public static final String offsetAttr="offset";
    public static final String factorAttr="factor";
    public static final String isTransformedAttr="isTransformed";
    public static final String originalMinimumAttr="originalMinimum";
    public static final String originalMaximumAttr="originalMaximum";
    public static final String originalDataTypeAttr="originalDataType";
    
    static public void writeTransform(TransformedChannel transform, Element transformElement)
    {
        transformElement.setAttribute(offsetAttr,Double.toString(transform.getOffset()));
        transformElement.setAttribute(factorAttr,Double.toString(transform.getFactor()));

        transformElement.setAttribute(isTransformedAttr,Boolean.toString(transform.isTransformation()));

        // An infinite bound is expressed by leaving its attribute out. NaN is not infinite, so it
        // would be written as "NaN".
        if(!Double.isInfinite(transform.getOriginalMinimum()))
            transformElement.setAttribute(originalMinimumAttr,Double.toString(transform.getOriginalMinimum()));
    
        if(!Double.isInfinite(transform.getOriginalMaximum()))
            transformElement.setAttribute(originalMaximumAttr,Double.toString(transform.getOriginalMaximum()));

        transformElement.setAttribute(originalDataTypeAttr,DataTypeXml.getType(transform.getOriginalDataType()));

    }

    static public void readTransform(Element element,TransformedChannel transform)
    {
        transform.setTransformationFlag(XMLValueParser.getBoolean(element.getAttribute(isTransformedAttr)));
        // Factor and offset are set in one call with the factor first, matching the argument order
        // of setFactorAndOffset.
        transform.setFactorAndOffset(XMLValueParser.getDouble(element.getAttribute(factorAttr)).doubleValue(),XMLValueParser.getDouble(element.getAttribute(offsetAttr)).doubleValue());    
        
        // An absent bound reads as an empty string and is skipped, so the transform keeps whatever
        // minimum it already held.
        if(element.getAttribute(originalMinimumAttr).length()>0)
            transform.setOriginalMinimum(XMLValueParser.getDouble(element.getAttribute(originalMinimumAttr)));
       
        if(element.getAttribute(originalMaximumAttr).length()>0)
            transform.setOriginalMaximum(XMLValueParser.getDouble(element.getAttribute(originalMaximumAttr)).doubleValue());
            
        transform.setOriginalDataType(DataTypeXml.getTypeId(element.getAttribute(originalDataTypeAttr)));
        // Called last, after the data type and every other restored value are in place.
        transform.updateType();

    }
}
