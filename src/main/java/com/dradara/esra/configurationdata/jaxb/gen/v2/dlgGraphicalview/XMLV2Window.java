/*
 * Maps one window element: a sequence of plot children, two required int attributes (its own id
 * and a trigger reference) and optional descriptive attributes. It sits in the middle of the tree,
 * below graphicalView and above plot, which in turn holds displayedChannel entries.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "plot"
})
public class XMLV2Window {

    // Null until getPlot is first called, so read it through the getter.
    protected List<XMLV2Plot> plot;
    // Required int reference to a trigger by number; the shown code does not check that a matching
    // trigger exists, and an absent attribute unmarshals as 0.
    @XmlAttribute(name = "triggerIdRef", required = true)    
    protected int triggerIdRef;
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "connectionName")
    @XmlSchemaType(name = "anySimpleType")
    protected String connectionName;
    @XmlAttribute(name = "channelListPosition")
    @XmlSchemaType(name = "anySimpleType")
    protected String channelListPosition;
    @XmlAttribute(name = "activated")
    protected Boolean activated;

    
    // Creates the list once and returns the same instance afterwards, so additions persist and are
    // written as plot elements in list order.
    public List<XMLV2Plot> getPlot() {
        if (plot == null) {
            plot = new ArrayList<XMLV2Plot>();
        }
        return this.plot;
    }

    
    public int getTriggerIdRef() {
        return triggerIdRef;
    }

    
    public void setTriggerIdRef(int value) {
        this.triggerIdRef = value;
    }

    
    public int getId() {
        return id;
    }

    
    public void setId(int value) {
        this.id = value;
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

    
    public String getConnectionName() {
        return connectionName;
    }

    
    public void setConnectionName(String value) {
        this.connectionName = value;
    }

    
    public String getChannelListPosition() {
        return channelListPosition;
    }

    
    public void setChannelListPosition(String value) {
        this.channelListPosition = value;
    }

    
    // Boolean wrapper: null when the attribute was absent, which is distinct from false.
    public Boolean isActivated() {
        return activated;
    }

    
    public void setActivated(Boolean value) {
        this.activated = value;
    }

}
