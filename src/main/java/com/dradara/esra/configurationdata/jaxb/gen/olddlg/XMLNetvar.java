package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}XMLFolderInfo">
 *       &lt;sequence>
 *         &lt;element ref="{}sniffedVariable" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="netVarSizeType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sniffedVariable"
})
public class XMLNetvar
    extends XMLFolderInfo
{

    // Filled from "sniffedVariable" elements by reference, zero or more of them. Field access
    // means no setter is needed for JAXB to fill it.
    protected List<XMLSniffedVariable> sniffedVariable;
    // Required by the schema but a plain String, so null is allowed in memory and is written as a
    // missing attribute.
    @XmlAttribute(name = "netVarSizeType", required = true)
    protected String netVarSizeType;
    // The schema says unsignedByte, 0 to 255, which a short holds. The same applies to
    // netVarSize.
    @XmlAttribute(name = "netVarID", required = true)
    protected short netVarID;
    @XmlAttribute(name = "netVarSize", required = true)
    protected short netVarSize;
    // A required string with no fixed set of values enforced here.
    @XmlAttribute(name = "netVarScope", required = true)
    protected String netVarScope;

    /**
     * Gets the value of the sniffedVariable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sniffedVariable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSniffedVariable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLSniffedVariable }
     * 
     * 
     */
    public List<XMLSniffedVariable> getSniffedVariable() {
        // Created on first access, so the getter never returns null. The list is live, so callers
        // add items to it directly.
        if (sniffedVariable == null) {
            sniffedVariable = new ArrayList<XMLSniffedVariable>();
        }
        return this.sniffedVariable;
    }

    /**
     * Gets the value of the netVarSizeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetVarSizeType() {
        return netVarSizeType;
    }

    /**
     * Sets the value of the netVarSizeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetVarSizeType(String value) {
        this.netVarSizeType = value;
    }

    /**
     * Gets the value of the netVarID property.
     * 
     */
    public short getNetVarID() {
        return netVarID;
    }

    /**
     * Sets the value of the netVarID property.
     * 
     */
    public void setNetVarID(short value) {
        this.netVarID = value;
    }

    /**
     * Gets the value of the netVarSize property.
     * 
     */
    public short getNetVarSize() {
        return netVarSize;
    }

    /**
     * Sets the value of the netVarSize property.
     * 
     */
    public void setNetVarSize(short value) {
        this.netVarSize = value;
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
