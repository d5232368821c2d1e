/*
 * JAXB binding for one error channel entry, with a required id and an optional node attribute.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLErrorChannel {

    /**
     * An Integer, so an absent node reads as null. The id below is a primitive int and reads as 0
     * when absent.
     */
    @XmlAttribute(name = "node")
    protected Integer node;
    @XmlAttribute(name = "id", required = true)
    protected int id;

    public Integer getNode() {
        return node;
    }

    public void setNode(Integer value) {
        this.node = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

}
