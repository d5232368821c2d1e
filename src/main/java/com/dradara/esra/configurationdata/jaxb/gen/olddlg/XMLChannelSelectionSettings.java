package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="filterString" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="treeScrollPanePosition" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="showsOnlySelectedChannels" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="isChannelEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLChannelSelectionSettings {

    /**
     * filterString is required. The setter accepts null, and a null value leaves the attribute
     * out.
     */
    @XmlAttribute(name = "filterString", required = true)
    protected String filterString;
    /**
     * treeScrollPanePosition is a primitive int, always written and 0 when missing on read.
     * XMLChannelSelectionSettingsBuilder writes 0 when the configuration data has no settings
     * object.
     */
    @XmlAttribute(name = "treeScrollPanePosition", required = true)
    protected int treeScrollPanePosition;
    /**
     * This is a primitive boolean, so it is always written and reads as false when missing.
     */
    @XmlAttribute(name = "showsOnlySelectedChannels", required = true)
    protected boolean showsOnlySelectedChannels;
    /**
     * isChannelEnabled is the one attribute that XMLChannelSelectionSettingsType lacks. It is
     * optional, and null leaves it out.
     */
    @XmlAttribute(name = "isChannelEnabled")
    protected Boolean isChannelEnabled;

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

    /**
     * Gets the value of the isChannelEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsChannelEnabled() {
        // This can return null. Unboxing it throws NullPointerException.
        return isChannelEnabled;
    }

    /**
     * Sets the value of the isChannelEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsChannelEnabled(Boolean value) {
        this.isChannelEnabled = value;
    }

}
