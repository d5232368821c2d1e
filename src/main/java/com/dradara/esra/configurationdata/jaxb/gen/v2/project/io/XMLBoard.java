/*
 * Maps a board inside an ioFile: a required node attribute plus one required ioNetvars wrapper
 * element holding that board's network variables.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "ioNetvars"
})
public class XMLBoard {

    @XmlElement(required = true)
    protected XMLIoNetvars ioNetvars;
    @XmlAttribute(name = "node", required = true)
    protected int node;

    // Returns null until set or unmarshalled, because unlike the list getters nothing is created
    // here.
    public XMLIoNetvars getIoNetvars() {
        return ioNetvars;
    }

    public void setIoNetvars(XMLIoNetvars value) {
        this.ioNetvars = value;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int value) {
        this.node = value;
    }

}
