/*
 * JAXB element carrying three required attributes of a channel entry: an int channelRefID and the
 * selected and selectedByHand flags.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Channel {

    /**
     * Primitive fields mean an attribute missing from the input leaves the Java default, 0 or
     * false, rather than null, so absence cannot be told apart from an explicit value.
     */
    @XmlAttribute(name = "channelRefID", required = true)
    protected int channelRefID;
    @XmlAttribute(name = "selected", required = true)
    protected boolean selected;
    @XmlAttribute(name = "selectedByHand", required = true)
    protected boolean selectedByHand;

    public int getChannelRefID() {
        return channelRefID;
    }

    public void setChannelRefID(int value) {
        this.channelRefID = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean isSelectedByHand() {
        return selectedByHand;
    }

    public void setSelectedByHand(boolean value) {
        this.selectedByHand = value;
    }

}
