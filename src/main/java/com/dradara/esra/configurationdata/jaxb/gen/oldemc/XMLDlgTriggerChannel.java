package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLDlgTriggerChannel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDlgTriggerChannel
        extends XMLChannel {

    /**
     * Null strings are left out of the marshalled XML; required = true does not stop that.
     */
    @XmlAttribute(name = "expression", required = true)
    protected String expression;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    /**
     * As a primitive boolean, an unset lastValue reads and marshals as false.
     */
    @XmlAttribute(name = "lastValue", required = true)
    protected boolean lastValue;

    /**
     * Gets the value of the expression property.
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Gets the value of the type property.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the lastValue property.
     */
    public boolean isLastValue() {
        return lastValue;
    }

    /**
     * Sets the value of the lastValue property.
     */
    public void setLastValue(boolean value) {
        this.lastValue = value;
    }

}
