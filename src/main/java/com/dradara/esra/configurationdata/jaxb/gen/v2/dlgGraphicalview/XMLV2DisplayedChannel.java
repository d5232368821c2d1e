/*
 * Holds one channel entry shown in a plot, mapped entirely from XML attributes with no child
 * elements. Field access means JAXB reads and writes the fields directly, so the getters and
 * setters serve Java callers only. Attributes declared as Integer or String stay null when absent
 * on unmarshal and are left out on marshal; id is the one primitive attribute.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DisplayedChannel {

    /**
     * Required in the schema, but as an int it reads as 0 when the attribute is missing and no
     * schema validation is set on the unmarshaller, so 0 cannot be told apart from an absent id.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    /**
     * The two references are Integer, so an absent one stays visible as null; the shown code sets
     * no rule that either of them is present, and both may be null.
     */
    @XmlAttribute(name = "measuredChannelIDRef")
    protected Integer measuredChannelIDRef;
    @XmlAttribute(name = "measuredChannelGroupIDRef")
    protected Integer measuredChannelGroupIDRef;
    /**
     * The string attributes here are typed anySimpleType, so JAXB accepts any text and checks no
     * pattern or enumeration; values pass through exactly as written.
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
     * Order and scaleId are Integer: a missing attribute gives null, and unboxing that into an int
     * throws a NullPointerException.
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

    
    public int getId() {
        return id;
    }

    
    /**
     * Setters only assign the field; no range or duplicate-id check is made here.
     */
    public void setId(int value) {
        this.id = value;
    }

    
    public Integer getMeasuredChannelIDRef() {
        return measuredChannelIDRef;
    }

    
    public void setMeasuredChannelIDRef(Integer value) {
        this.measuredChannelIDRef = value;
    }

    
    public Integer getMeasuredChannelGroupIDRef() {
        return measuredChannelGroupIDRef;
    }

    
    public void setMeasuredChannelGroupIDRef(Integer value) {
        this.measuredChannelGroupIDRef = value;
    }

    
    public String getColor() {
        return color;
    }

    
    public void setColor(String value) {
        this.color = value;
    }

    
    public String getDisplayMode() {
        return displayMode;
    }

    
    public void setDisplayMode(String value) {
        this.displayMode = value;
    }

    
    public String getDrawingMode() {
        return drawingMode;
    }

    
    public void setDrawingMode(String value) {
        this.drawingMode = value;
    }

    
    public String getMinMaxMode() {
        return minMaxMode;
    }

    
    public void setMinMaxMode(String value) {
        this.minMaxMode = value;
    }

    
    public String getMinMaxColor() {
        return minMaxColor;
    }

    
    public void setMinMaxColor(String value) {
        this.minMaxColor = value;
    }

    
    public String getFiltering() {
        return filtering;
    }

    
    public void setFiltering(String value) {
        this.filtering = value;
    }

    
    public String getTextMode() {
        return textMode;
    }

    
    public void setTextMode(String value) {
        this.textMode = value;
    }

    public Integer getOrder() {
        return order;
    }

    
    public void setOrder(Integer value) {
        this.order = value;
    }

    
    public String getDrawingOption() {
        return drawingOption;
    }

    
    public void setDrawingOption(String value) {
        this.drawingOption = value;
    }

    
    public Integer getScaleId() {
        return scaleId;
    }

    
    public void setScaleId(Integer value) {
        this.scaleId = value;
    }

    
    public String getFillingMode() {
        return fillingMode;
    }

    
    public void setFillingMode(String value) {
        this.fillingMode = value;
    }

}
