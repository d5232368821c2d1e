package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sniffedVariable" })
public class XMLNetvar
    extends XMLFolderInfo
{

    // This list has no annotation, but with field access JAXB still maps it to repeated
    // sniffedVariable elements. propOrder refers to it by field name, so renaming the field means
    // updating propOrder too.
    protected List<XMLSniffedVariable> sniffedVariable;
    // Required only shapes a generated schema. Unmarshalling without schema validation leaves 0
    // when the attribute is missing. The value must fit a signed byte, -128 to 127.
    @XmlAttribute(name = "netVarID", required = true)
    protected byte netVarID;
    // Held as a signed byte, so the largest size that fits is 127 bits.
    @XmlAttribute(name = "netVarSizeInBit", required = true)
    protected byte netVarSizeInBit;
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;

    /**
     * Gets the value of the sniffedVariable property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sniffedVariable property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSniffedVariable().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLSniffedVariable }
     * 
     * 
     * @return
     *     The value of the sniffedVariable property.
     */
    public List<XMLSniffedVariable> getSniffedVariable() {
        // Created on first access, so this getter never returns null. An input with no
        // sniffedVariable elements yields an empty list.
        if (sniffedVariable == null) {
            sniffedVariable = new ArrayList<XMLSniffedVariable>();
        }
        return this.sniffedVariable;
    }

    /**
     * Gets the value of the netVarID property.
     * 
     */
    public byte getNetVarID() {
        return netVarID;
    }

    /**
     * Sets the value of the netVarID property.
     * 
     */
    public void setNetVarID(byte value) {
        this.netVarID = value;
    }

    /**
     * Gets the value of the netVarSizeInBit property.
     * 
     */
    public byte getNetVarSizeInBit() {
        return netVarSizeInBit;
    }

    /**
     * Sets the value of the netVarSizeInBit property.
     * 
     */
    public void setNetVarSizeInBit(byte value) {
        this.netVarSizeInBit = value;
    }

    /**
     * Gets the value of the netVarScope property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetVarScope() {
        return netVarScope;
    }

    /**
     * Sets the value of the netVarScope property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetVarScope(String value) {
        this.netVarScope = value;
    }

}
