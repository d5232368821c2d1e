package com.dradara.util.binaryparser.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * An element of the binary layout: its name, storage type (a StorageType name), value type (the
 * parser to use), length for variable width types, and the value written when generating.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "element", propOrder = { "content" })
public class XMLElement {

    @XmlValue
    protected String content;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "storageType", required = true)
    protected String storageType;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    @XmlAttribute(name = "length")
    protected Integer length;

    /**
     * Gets the value of the content property.
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the storageType property.
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * Gets the value of the type property.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the value of the length property, null when absent.
     */
    public Integer getLength() {
        return length;
    }
}
