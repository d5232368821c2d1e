/*
 * Maps one network variable: a required ioChannels child listing its channels, plus name,
 * netVarID, netVarSize and netVarScope attributes and an optional safeCan flag. The parent
 * ioNetvars keeps these in order, and each channel is reached through getIoChannels and then
 * getIoChannel.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "ioChannels"
})
public class XMLIoNetvar {

    // Stays null until set or unmarshalled, so callers must create and set an ioChannels before
    // adding channels.
    @XmlElement(required = true)
    protected XMLIoChannels ioChannels;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "netVarID", required = true)
    protected int netVarID;
    @XmlAttribute(name = "netVarSize", required = true)
    protected int netVarSize;
    @XmlAttribute(name = "netVarScope", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String netVarScope;
    // A Boolean object rather than a primitive, so a missing attribute is held as null and left
    // out on write.
    @XmlAttribute(name = "safeCan")
    protected Boolean safeCan;

    public XMLIoChannels getIoChannels() {
        return ioChannels;
    }

    public void setIoChannels(XMLIoChannels value) {
        this.ioChannels = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getNetVarID() {
        return netVarID;
    }

    public void setNetVarID(int value) {
        this.netVarID = value;
    }

    public int getNetVarSize() {
        return netVarSize;
    }

    public void setNetVarSize(int value) {
        this.netVarSize = value;
    }

    public String getNetVarScope() {
        return netVarScope;
    }

    public void setNetVarScope(String value) {
        this.netVarScope = value;
    }

    // Maps an absent attribute to false, so a null safeCan gives false, while setSafeCan(null)
    // makes the attribute be omitted again.
    public boolean isSafeCan() {
        if (safeCan == null) {
            return false;
        } else {
            return safeCan;
        }
    }

    public void setSafeCan(Boolean value) {
        this.safeCan = value;
    }

}
