package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLTriggerChannel extends XMLChannel {

    @XmlAttribute(name = "parentIdRef")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object parentIdRef;
    @XmlAttribute(name = "expression", required = true)
    protected String expression;
    /**
     * type is free text. No set of allowed values is enforced here.
     */
    @XmlAttribute(name = "type", required = true)
    protected String type;
    /**
     * lastValue is primitive, so a missing attribute reads as false, the same as an explicit
     * false.
     */
    @XmlAttribute(name = "lastValue", required = true)
    protected boolean lastValue;

    /**
     * Gets the value of the parentIdRef property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getParentIdRef() {
        return parentIdRef;
    }

    /**
     * Sets the value of the parentIdRef property.
     * 
     * @param value allowed object is {@link Object }
     * 
     */
    public void setParentIdRef(Object value) {
        this.parentIdRef = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the lastValue property.
     * 
     */
    public boolean isLastValue() {
        return lastValue;
    }

    /**
     * Sets the value of the lastValue property.
     * 
     */
    public void setLastValue(boolean value) {
        this.lastValue = value;
    }

}
