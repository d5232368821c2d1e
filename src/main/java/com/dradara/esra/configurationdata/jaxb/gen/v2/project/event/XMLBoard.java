/*
 * Maps a board element holding an ordered list of event elements plus the required node,
 * netVarScope and netvarSize attributes. JAXB reads and writes the fields directly, so the
 * accessors serve only calling code.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "event"
})
@XmlRootElement(name = "board")
public class XMLBoard {

    @XmlElement(required = true)
    protected List<XMLEvent> event;
    @XmlAttribute(name = "node", required = true)
    protected int node;
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;
    // The attribute is spelled netvarSize with a lowercase v, unlike netVarScope, and the XML must
    // match this spelling exactly.
    @XmlAttribute(name = "netvarSize", required = true)
    protected int netvarSize;

    // Creates the list on first use and returns the live list, so callers add or remove events
    // through it because there is no setter.
    public List<XMLEvent> getEvent() {
        if (event == null) {
            event = new ArrayList<XMLEvent>();
        }
        return this.event;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int value) {
        this.node = value;
    }

    public String getNetVarScope() {
        return netVarScope;
    }

    public void setNetVarScope(String value) {
        this.netVarScope = value;
    }

    public int getNetvarSize() {
        return netvarSize;
    }

    public void setNetvarSize(int value) {
        this.netvarSize = value;
    }

}
