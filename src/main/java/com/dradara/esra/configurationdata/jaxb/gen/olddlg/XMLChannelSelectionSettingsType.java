package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channelSelectionSettingsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="channelSelectionSettingsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="filterString" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="treeScrollPanePosition" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="showsOnlySelectedChannels" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelSelectionSettingsType")
public class XMLChannelSelectionSettingsType {

    /**
     * Named type with the same three attributes as XMLChannelSelectionSettings but without
     * isChannelEnabled. The two classes are unrelated by inheritance, so values move between them
     * field by field.
     */
    @XmlAttribute(name = "filterString", required = true)
    protected String filterString;
    /**
     * This is a primitive int. It is always written and reads as 0 when the attribute is missing.
     */
    @XmlAttribute(name = "treeScrollPanePosition", required = true)
    protected int treeScrollPanePosition;
    /**
     * This is a primitive boolean. It is always written and reads as false when the attribute is
     * missing.
     */
    @XmlAttribute(name = "showsOnlySelectedChannels", required = true)
    protected boolean showsOnlySelectedChannels;

    /**
     * Gets the value of the filterString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterString() {
        return filterString;
    }

    /**
     * Sets the value of the filterString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterString(String value) {
        // A null value here leaves out an attribute the schema requires.
        this.filterString = value;
    }

    /**
     * Gets the value of the treeScrollPanePosition property.
     * 
     */
    public int getTreeScrollPanePosition() {
        return treeScrollPanePosition;
    }

    /**
     * Sets the value of the treeScrollPanePosition property.
     * 
     */
    public void setTreeScrollPanePosition(int value) {
        this.treeScrollPanePosition = value;
    }

    /**
     * Gets the value of the showsOnlySelectedChannels property.
     * 
     */
    public boolean isShowsOnlySelectedChannels() {
        return showsOnlySelectedChannels;
    }

    /**
     * Sets the value of the showsOnlySelectedChannels property.
     * 
     */
    public void setShowsOnlySelectedChannels(boolean value) {
        this.showsOnlySelectedChannels = value;
    }

}
