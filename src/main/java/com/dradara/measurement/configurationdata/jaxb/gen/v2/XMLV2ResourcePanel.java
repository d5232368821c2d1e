package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Three optional attributes; any left null are omitted when writing, so any default has to come
 * from the code that reads this object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2ResourcePanel {

    /**
     * filterText is stored verbatim; it is not compiled or matched here.
     */
    @XmlAttribute(name = "filterText")
    protected String filterText;
    /**
     * isShowOnlySelected returns a Boolean that is null when the attribute is absent; unboxing it
     * then throws NullPointerException.
     */
    @XmlAttribute(name = "showOnlySelected")
    protected Boolean showOnlySelected;
    /**
     * groupingMode is raw text under anySimpleType, and no allowed values are checked.
     */
    @XmlAttribute(name = "groupingMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String groupingMode;

    /**
     * ruft den Wert der filterText-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterText() {
        return filterText;
    }

    /**
     * legt den Wert der filterText-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterText(String value) {
        this.filterText = value;
    }

    /**
     * ruft den Wert der showOnlySelected-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowOnlySelected() {
        return showOnlySelected;
    }

    /**
     * legt den Wert der showOnlySelected-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowOnlySelected(Boolean value) {
        this.showOnlySelected = value;
    }

    /**
     * ruft den Wert der groupingMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupingMode() {
        return groupingMode;
    }

    /**
     * legt den Wert der groupingMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupingMode(String value) {
        this.groupingMode = value;
    }

}
