package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An ESRA variable channel with a boolean value. It adds enable state, variable name, node and
 * address to the common channel attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLBooleanEsraVariableChannel
    extends XMLChannel
{

    /**
     * Text, not a boolean. Null leaves the attribute out.
     */
    @XmlAttribute(name = "isEnabled")
    @XmlSchemaType(name = "anySimpleType")
    protected String isEnabled;
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    /**
     * A primitive, so it is always written, as 0 if it was never set.
     */
    @XmlAttribute(name = "node", required = true)
    protected int node;
    /**
     * A long, so addresses up to 64 bits fit. Like node, it is always written and defaults to 0.
     */
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the isEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsEnabled() {
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsEnabled(String value) {
        this.isEnabled = value;
    }

    /**
     * Gets the value of the varName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVarName() {
        return varName;
    }

    /**
     * Sets the value of the varName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVarName(String value) {
        this.varName = value;
    }

    /**
     * Gets the value of the node property.
     * 
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     */
    public void setNode(int value) {
        this.node = value;
    }

    /**
     * Gets the value of the address property.
     * 
     */
    public long getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     */
    public void setAddress(long value) {
        this.address = value;
    }

}
