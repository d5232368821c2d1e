package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06ADigitalChannel" })
public class XMLSu06ADigitalChannels extends XMLFolderInfo {

    // The channel list has no setter, so add, remove or reorder channels through the live list the
    // getter returns.
    @XmlElement(name = "su06aDigitalChannel", required = true)
    protected List<XMLSu06ADigitalChannel> su06ADigitalChannel;
    // comparisonLevel sits once on the container, not on each channel. It is kept as text with no
    // format check here.
    @XmlAttribute(name = "comparisonLevel", required = true)
    protected String comparisonLevel;

    /**
     * Gets the value of the su06ADigitalChannel property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the su06ADigitalChannel property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSu06ADigitalChannel().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSu06ADigitalChannel }
     * 
     * 
     */
    public List<XMLSu06ADigitalChannel> getSu06ADigitalChannel() {
        // The list is created lazily so this getter never returns null. A missing list and an
        // empty one therefore look the same, and an empty list writes no su06aDigitalChannel
        // elements despite "required".
        if (su06ADigitalChannel == null) {
            su06ADigitalChannel = new ArrayList<>();
        }
        return this.su06ADigitalChannel;
    }

    /**
     * Gets the value of the comparisonLevel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getComparisonLevel() {
        return comparisonLevel;
    }

    /**
     * Sets the value of the comparisonLevel property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setComparisonLevel(String value) {
        this.comparisonLevel = value;
    }

}
