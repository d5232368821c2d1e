package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB does not use these accessors. All three values are XML
 * attributes of an element whose schema type is anonymous.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLMpzInfo {

    @XmlAttribute(name = "description", required = true)
    protected String description;
    @XmlAttribute(name = "mpzName", required = true)
    protected String mpzName;
    /**
     * Node numbers are kept as raw attribute text, and nothing in this class parses or checks
     * their format.
     */
    @XmlAttribute(name = "nodeNumbers", required = true)
    protected String nodeNumbers;

    /**
     * Gets the value of the description property.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the mpzName property.
     */
    public String getMpzName() {
        return mpzName;
    }

    /**
     * Sets the value of the mpzName property.
     */
    public void setMpzName(String value) {
        this.mpzName = value;
    }

    /**
     * Gets the value of the nodeNumbers property.
     */
    public String getNodeNumbers() {
        return nodeNumbers;
    }

    /**
     * Sets the value of the nodeNumbers property.
     */
    public void setNodeNumbers(String value) {
        this.nodeNumbers = value;
    }

}
