package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every property of this type is an XML attribute, so its order in the document does not matter.
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "term")
public class Term {

    /**
     * This is a primitive, so an absent attribute reads as false instead of null.
     */
    @XmlAttribute(name = "isActive", required = true)
    protected boolean isActive;
    /**
     * With anySimpleType, the text is stored as it appears. Nothing here checks that it names an
     * existing channel.
     */
    @XmlAttribute(name = "channelRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String channelRef;
    /**
     * Stored as raw text. No list of allowed operators is enforced here.
     */
    @XmlAttribute(name = "operator", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String operator;
    /**
     * Optional and boxed: null when the attribute is absent, which is different from false.
     */
    @XmlAttribute(name = "valueIsChannel")
    protected Boolean valueIsChannel;
    /**
     * Optional, so this is null when the attribute is absent. It is kept as a string whether or
     * not valueIsChannel is set.
     */
    @XmlAttribute(name = "value")
    @XmlSchemaType(name = "anySimpleType")
    protected String value;

    /**
     * Gets the value of the isActive property.
     */
    public boolean isIsActive() {
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the value of the channelRef property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getChannelRef() {
        return channelRef;
    }

    /**
     * Sets the value of the channelRef property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChannelRef(String value) {
        this.channelRef = value;
    }

    /**
     * Gets the value of the operator property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOperator() {
        return operator;
    }

    /**
     * Sets the value of the operator property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOperator(String value) {
        this.operator = value;
    }

    /**
     * Gets the value of the valueIsChannel property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isValueIsChannel() {
        // May return null. Unboxing the result straight into a condition throws a
        // NullPointerException when the attribute was absent.
        return valueIsChannel;
    }

    /**
     * Sets the value of the valueIsChannel property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setValueIsChannel(Boolean value) {
        this.valueIsChannel = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValue(String value) {
        this.value = value;
    }

}
