package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Diese Klasse beschreibt einen Triggerkanal.
 * 
 * <p>Java class for triggerChannel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="triggerChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}channel">
 *       &lt;attribute name="parentIdRef" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="type" use="required" type="{}triggerChannelType" />
 *       &lt;attribute name="lastValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="expression" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLTriggerChannel extends XMLChannel
{

    @XmlAttribute(name = "parentIdRef")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object  parentIdRef;
    /**
     * type and expression are required but stored as Strings, so missing ones stay null. type is
     * not checked against triggerChannelType on read.
     */
    @XmlAttribute(name = "type", required = true)
    protected String  type;
    /**
     * Primitive, so an absent lastValue reads as false.
     */
    @XmlAttribute(name = "lastValue", required = true)
    protected boolean lastValue;
    @XmlAttribute(name = "expression", required = true)
    protected String  expression;

    /**
     * Gets the value of the parentIdRef property.
     * 
     * @return possible object is {@link Object }
     *     
     */
    public Object getParentIdRef()
    {
        return parentIdRef;
    }

    /**
     * Sets the value of the parentIdRef property.
     * 
     * @param value allowed object is {@link Object }
     *     
     */
    public void setParentIdRef(Object value)
    {
        this.parentIdRef = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setType(String value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the lastValue property.
     * 
     */
    public boolean isLastValue()
    {
        return lastValue;
    }

    /**
     * Sets the value of the lastValue property.
     * 
     */
    public void setLastValue(boolean value)
    {
        this.lastValue = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getExpression()
    {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setExpression(String value)
    {
        this.expression = value;
    }

}
