package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for booleanEsraVariableChannel complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="booleanEsraVariableChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}channel">
 *       &lt;attribute name="varName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="address" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanEsraVariableChannel")
@XmlSeeAlso({Configuration.DlgRoot.ApplicationGroup.Board.BooleanEsraVariableChannel.class, DlgBooleanEsraVariableChannel.class})
public class BooleanEsraVariableChannel
        extends Channel
{

    // FIELD access means JAXB reads and writes this field directly, without calling setVarName, so
    // any logic added to the setter is skipped during unmarshalling.
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    // As a primitive, node reads as 0 when the attribute is absent, which cannot be told apart
    // from a real node 0.
    @XmlAttribute(name = "node", required = true)
    protected int node;
    // The schema types address as xs:long, so a long is needed to hold values beyond the int
    // range.
    @XmlAttribute(name = "address", required = true)
    protected long address;

    /**
     * Gets the value of the varName property.
     *
     * @return possible object is {@link String }
     */
    public String getVarName()
    {
        return varName;
    }

    /**
     * Sets the value of the varName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVarName(String value)
    {
        this.varName = value;
    }

    /**
     * Gets the value of the node property.
     *
     */
    public int getNode()
    {
        return node;
    }

    /**
     * Sets the value of the node property.
     *
     */
    public void setNode(int value)
    {
        this.node = value;
    }

    /**
     * Gets the value of the address property.
     *
     */
    public long getAddress()
    {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     */
    public void setAddress(long value)
    {
        this.address = value;
    }

}
