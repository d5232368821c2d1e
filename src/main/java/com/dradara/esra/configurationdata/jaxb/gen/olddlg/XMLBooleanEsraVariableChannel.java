package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for booleanEsraVariableChannel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="booleanEsraVariableChannel">
 *   &lt;complexContent>
 *     &lt;extension base="channel">
 *       &lt;attribute name="varName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="address" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanEsraVariableChannel")
@XmlSeeAlso({
    // Subclasses listed here become known to the JAXB context along with this class, so they can
    // be read and written where this type is expected.
    XMLBooleanEsraVariableChannel2 .class,
    XMLDlgBooleanEsraVariableChannel.class
})
public class XMLBooleanEsraVariableChannel
    extends XMLChannel
{

    // All three attributes are required by the schema. The setter does not reject null, and a null
    // name leaves the attribute out.
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    // node and address are primitives, so they are always written. Both read as 0 when the
    // attribute is missing.
    @XmlAttribute(name = "node", required = true)
    protected int node;
    // address is a long (xs:long), so values beyond the int range are kept.
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the varName property.
     * 
     */
    public String getVarName() {
        return varName;
    }

    /**
     * Sets the value of the varName property.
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
