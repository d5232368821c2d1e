/*
 * Top-level JAXB element dgh03DataSource, carrying an id attribute and a required dgh03Root child,
 * so it is the object an unmarshaller returns for a DGH03 configuration document.
 */
package com.dradara.dgh03.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dgh03Root"})
@XmlRootElement(name = "dgh03DataSource")
public class XMLDgh03DataSource {

    @XmlElement(required = true)
    protected XMLDgh03Root dgh03Root;
    // A primitive int, so a document without the id attribute unmarshals with id 0 rather than
    // null.
    @XmlAttribute(name = "id", required = true)
    protected int id;


    public XMLDgh03Root getDgh03Root() {
        return dgh03Root;
    }


    public void setDgh03Root(XMLDgh03Root value) {
        this.dgh03Root = value;
    }


    public int getId() {
        return id;
    }


    public void setId(int value) {
        this.id = value;
    }

}
