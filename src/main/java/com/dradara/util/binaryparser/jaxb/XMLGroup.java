package com.dradara.util.binaryparser.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of the binary layout: its elements and nested groups in file order, repeated
 * elementCount times (-1: until the input ends).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "group", propOrder = { "elementOrGroup" })
public class XMLGroup {

    @XmlElements({
        @XmlElement(name = "element", type = XMLElement.class),
        @XmlElement(name = "group", type = XMLGroup.class)
    })
    protected List<Object> elementOrGroup;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "elementCount")
    protected Integer elementCount;

    /**
     * Gets the value of the elementOrGroup property.
     *
     * @return the live list of {@link XMLElement} and {@link XMLGroup} objects
     */
    public List<Object> getElementOrGroup() {
        if (elementOrGroup == null) {
            elementOrGroup = new ArrayList<Object>();
        }
        return this.elementOrGroup;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the elementCount property; 1 when absent.
     */
    public int getElementCount() {
        return elementCount == null ? 1 : elementCount.intValue();
    }
}
