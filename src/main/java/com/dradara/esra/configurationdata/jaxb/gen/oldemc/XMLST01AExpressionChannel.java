package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLST01AExpressionChannel
    extends XMLST01Channel
{

    @XmlAttribute(name = "parentIdRef")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object parentIdRef;
    /**
     * Required only in the schema sense: a missing expression leaves null after unmarshalling.
     */
    @XmlAttribute(name = "expression", required = true)
    protected String expression;

    /**
     * Gets the value of the parentIdRef property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getParentIdRef() {
        return parentIdRef;
    }

    /**
     * Sets the value of the parentIdRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setParentIdRef(Object value) {
        this.parentIdRef = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpression(String value) {
        this.expression = value;
    }

}
