package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the channel selection key/value list plus filter, scroll position and show-only-selected
 * state. Only values is an element; the rest are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "values"
})
public class XMLChannelSelectionSettings
{
    protected List<XMLChannelSelectionValue> values;
    // Optional. Null leaves the attribute out.
    @XmlAttribute(name = "filterString")
    protected String filterString;
    // A primitive int, so it is always written and 0 when never set. The builder uses 0 when there
    // are no settings.
    @XmlAttribute(name = "treeScrollPanePosition", required = true)
    protected int treeScrollPanePosition;
    // A boxed Boolean, so null is possible and omits the attribute. The getter returns Boolean,
    // not boolean, so unboxing a null result throws.
    @XmlAttribute(name = "showsOnlySelectedChannels")
    protected Boolean showsOnlySelectedChannels;

    /**
     * Gets the value of the values property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the values property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLChannelSelectionValue }
     * 
     * 
     */
    public List<XMLChannelSelectionValue> getValues() {
        // Created lazily so that the builder can add entries without a null check.
        if (values == null) {
            values = new ArrayList<XMLChannelSelectionValue>();
        }
        return this.values;
    }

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
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowsOnlySelectedChannels() {
        return showsOnlySelectedChannels;
    }

    /**
     * Sets the value of the showsOnlySelectedChannels property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowsOnlySelectedChannels(Boolean value) {
        this.showsOnlySelectedChannels = value;
    }

}
