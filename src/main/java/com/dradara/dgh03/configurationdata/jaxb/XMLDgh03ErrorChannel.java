/*
 * JAXB binding for the error channel entry, which carries only a required integer id attribute; if
 * that attribute is absent, id stays 0.
 */
package com.dradara.dgh03.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDgh03ErrorChannel {

    @XmlAttribute(name = "id", required = true)
    protected int id;


    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

}
