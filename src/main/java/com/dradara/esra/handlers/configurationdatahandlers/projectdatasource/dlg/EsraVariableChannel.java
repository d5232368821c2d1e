package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for esraVariableChannel complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="esraVariableChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}channel">
 *       &lt;attribute name="varName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="address" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMinimum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalMaximum" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalDataType" use="required" type="{}dataType" />
 *       &lt;attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="isTransformed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "esraVariableChannel")
@XmlSeeAlso({Configuration.DlgRoot.ApplicationGroup.Board.EsraVariableChannel.class, DlgEsraVariableChannel.class})
public class EsraVariableChannel
        extends Channel
{

    // This class declares varName, node and address again instead of inheriting them from
    // BooleanEsraVariableChannel; both extend Channel directly, so a change to one does not carry
    // over to the other.
    @XmlAttribute(name = "varName", required = true)
    protected String varName;
    @XmlAttribute(name = "node", required = true)
    protected int node;
    @XmlAttribute(name = "address", required = true)
    protected long address;
    // offset and factor are required primitives; when either attribute is absent it reads as 0.0.
    // A factor of 0.0 therefore cannot be told apart from a missing factor.
    @XmlAttribute(name = "offset", required = true)
    protected double offset;
    // originalMinimum and originalMaximum are optional, so they are Double and stay null when
    // absent. Unboxing either without a null check throws a NullPointerException.
    @XmlAttribute(name = "originalMinimum")
    protected Double originalMinimum;
    @XmlAttribute(name = "originalMaximum")
    protected Double originalMaximum;
    // Required, but stays null if the attribute is missing or its text does not match a DataType
    // value.
    @XmlAttribute(name = "originalDataType", required = true)
    protected DataType originalDataType;
    @XmlAttribute(name = "factor", required = true)
    protected double factor;
    // As a primitive, this reads as false when the attribute is absent.
    @XmlAttribute(name = "isTransformed", required = true)
    protected boolean isTransformed;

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

    /**
     * Gets the value of the offset property.
     *
     */
    public double getOffset()
    {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     *
     */
    public void setOffset(double value)
    {
        this.offset = value;
    }

    /**
     * Gets the value of the originalMinimum property.
     *
     * @return possible object is {@link Double }
     */
    public Double getOriginalMinimum()
    {
        // May return null; see the field note.
        return originalMinimum;
    }

    /**
     * Sets the value of the originalMinimum property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setOriginalMinimum(Double value)
    {
        this.originalMinimum = value;
    }

    /**
     * Gets the value of the originalMaximum property.
     *
     * @return possible object is {@link Double }
     */
    public Double getOriginalMaximum()
    {
        // May return null; see the field note.
        return originalMaximum;
    }

    /**
     * Sets the value of the originalMaximum property.
     *
     * @param value allowed object is {@link Double }
     */
    public void setOriginalMaximum(Double value)
    {
        this.originalMaximum = value;
    }

    /**
     * Gets the value of the originalDataType property.
     *
     * @return possible object is {@link DataType }
     */
    public DataType getOriginalDataType()
    {
        // May return null; see the field note.
        return originalDataType;
    }

    /**
     * Sets the value of the originalDataType property.
     *
     * @param value allowed object is {@link DataType }
     */
    public void setOriginalDataType(DataType value)
    {
        this.originalDataType = value;
    }

    /**
     * Gets the value of the factor property.
     *
     */
    public double getFactor()
    {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     *
     */
    public void setFactor(double value)
    {
        this.factor = value;
    }

    /**
     * Gets the value of the isTransformed property.
     *
     */
    public boolean isIsTransformed()
    {
        return isTransformed;
    }

    /**
     * Sets the value of the isTransformed property.
     *
     */
    public void setIsTransformed(boolean value)
    {
        this.isTransformed = value;
    }

}
