/*
 * Maps an event element carried entirely in four required attributes: name, masterNode, isVisible
 * and index. JAXB binds the fields directly, and the getters and setters give calling code plain
 * access to them.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "event")
public class XMLEvent {

    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "masterNode", required = true)
    protected int masterNode;
    /**
     * As primitives, this field reads false and the int fields read 0 when never set or
     * unmarshalled.
     */
    @XmlAttribute(name = "isVisible", required = true)
    protected boolean isVisible;
    @XmlAttribute(name = "index", required = true)
    protected int index;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getMasterNode() {
        return masterNode;
    }

    public void setMasterNode(int value) {
        this.masterNode = value;
    }

    /**
     * The getter repeats the prefix because the field itself is named isVisible.
     */
    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean value) {
        this.isVisible = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

}
