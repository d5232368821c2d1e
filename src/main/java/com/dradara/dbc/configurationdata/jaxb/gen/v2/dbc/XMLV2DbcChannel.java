/*
 * Binds one dbc channel element to XML attributes (CAN ID, node number, scope ID, network variable
 * ID, start bit, bit width and sign) on top of the transformation settings it inherits. Every
 * attribute except the Intel-format flag is a required primitive. That flag is a nullable Boolean,
 * so its absence in the document can be told apart from false.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2DbcChannel extends XMLV2TransformedChannel {

    /**
     * If unmarshalling leaves this unset, the primitive keeps its default of 0; the same holds for
     * the other int attributes.
     */
    @XmlAttribute(name = "canID", required = true)
    protected int canID;
    @XmlAttribute(name = "nodeNumber", required = true)
    protected int nodeNumber;
    @XmlAttribute(name = "scopeID", required = true)
    protected int scopeID;
    @XmlAttribute(name = "netVarID", required = true)
    protected int netVarID;
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;
    @XmlAttribute(name = "sizeBit", required = true)
    protected int sizeBit;
    @XmlAttribute(name = "isSigned", required = true)
    protected boolean isSigned;
    /**
     * Null when the attribute is absent, and isIsIntelFormat returns it as is, so callers must
     * check for null before unboxing.
     */
    @XmlAttribute(name = "isIntelFormat")
    protected Boolean isIntelFormat;

    public int getCanID() {
        return canID;
    }

    public void setCanID(int value) {
        this.canID = value;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int value) {
        this.nodeNumber = value;
    }

    public int getScopeID() {
        return scopeID;
    }

    public void setScopeID(int value) {
        this.scopeID = value;
    }

    public int getNetVarID() {
        return netVarID;
    }

    public void setNetVarID(int value) {
        this.netVarID = value;
    }

    public int getStartBit() {
        return startBit;
    }

    public void setStartBit(int value) {
        this.startBit = value;
    }

    public int getSizeBit() {
        return sizeBit;
    }

    public void setSizeBit(int value) {
        this.sizeBit = value;
    }

    public boolean isIsSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean value) {
        this.isSigned = value;
    }

    public Boolean isIsIntelFormat() {
        return isIntelFormat;
    }

    public void setIsIntelFormat(Boolean value) {
        this.isIntelFormat = value;
    }

}
