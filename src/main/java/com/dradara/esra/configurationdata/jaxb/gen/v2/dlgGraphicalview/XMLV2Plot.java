/*
 * Maps one plot element, which carries repeated displayedChannel children and several attributes;
 * the propOrder makes those children its only element content. JAXB fills the fields directly, so
 * setters are not called during unmarshal.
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
    "displayedChannel"
})
public class XMLV2Plot {

    // May be null until getDisplayedChannel is called, which is why code should go through the
    // getter rather than the field.
    protected List<XMLV2DisplayedChannel> displayedChannel;
    // Primitive: a missing id reads as 0 unless a schema validates the input.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "connectionName")
    @XmlSchemaType(name = "anySimpleType")
    protected String connectionName;
    @XmlAttribute(name = "type")
    @XmlSchemaType(name = "anySimpleType")
    protected String type;
    @XmlAttribute(name = "verticalAutoScroll")
    protected Boolean verticalAutoScroll;

    
    // Never returns null: an empty ArrayList is created and kept on the first call, and entries
    // added to it are marshalled as displayedChannel elements in list order.
    public List<XMLV2DisplayedChannel> getDisplayedChannel() {
        if (displayedChannel == null) {
            displayedChannel = new ArrayList<XMLV2DisplayedChannel>();
        }
        return this.displayedChannel;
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

    
    public String getType() {
        return type;
    }

    
    public void setType(String value) {
        this.type = value;
    }

    
    // Returns the wrapper, so a missing attribute gives null; unboxing it straight into a boolean
    // throws.
    public Boolean isVerticalAutoScroll() {
        return verticalAutoScroll;
    }

    
    public void setVerticalAutoScroll(Boolean value) {
        this.verticalAutoScroll = value;
    }

}
