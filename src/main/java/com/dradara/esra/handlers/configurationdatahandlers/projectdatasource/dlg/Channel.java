package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channel complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="channel">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="aliasName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isMeasured" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="unit" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isSelectedByHand" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="isEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channel")
@XmlSeeAlso({Configuration.DlgRoot.Events.Board.Event.class, Configuration.DlgRoot.Expressions.ExpressionChannel.class, Configuration.DlgRoot.Expressions.TriggerChannel.class, Configuration.DlgRoot.IoChannels.Board.IoChannel.class, Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable.class, Configuration.DlgRoot.SystemChannels.SystemChannel.class, Configuration.DlgRoot.Triggers.Trigger.class, ST01Channel.class, BooleanEsraVariableChannel.class, EsraVariableChannel.class})
public class Channel
{

    // name and aliasName are separate required attributes, and a subclass or caller may rely on
    // either one, so keep both filled.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "aliasName", required = true)
    protected String aliasName;
    // isMeasured is a primitive and reads as false when the attribute is absent.
    @XmlAttribute(name = "isMeasured", required = true)
    protected boolean isMeasured;
    // unit is optional and is null when absent.
    @XmlAttribute(name = "unit")
    protected String unit;
    @XmlAttribute(name = "isSelectedByHand", required = true)
    protected boolean isSelectedByHand;
    // id is typed anySimpleType and kept as raw text; no numeric parsing or uniqueness check
    // happens here.
    @XmlAttribute(name = "id")
    @XmlSchemaType(name = "anySimpleType")
    protected String id;
    // isEnabled is the only optional boolean here, so it is a Boolean that stays null when the
    // attribute is absent. Treat null as "not specified", not as false.
    @XmlAttribute(name = "isEnabled")
    protected Boolean isEnabled;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the aliasName property.
     *
     * @return possible object is {@link String }
     */
    public String getAliasName()
    {
        return aliasName;
    }

    /**
     * Sets the value of the aliasName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setAliasName(String value)
    {
        this.aliasName = value;
    }

    /**
     * Gets the value of the isMeasured property.
     *
     */
    public boolean isIsMeasured()
    {
        return isMeasured;
    }

    /**
     * Sets the value of the isMeasured property.
     *
     */
    public void setIsMeasured(boolean value)
    {
        this.isMeasured = value;
    }

    /**
     * Gets the value of the unit property.
     *
     * @return possible object is {@link String }
     */
    public String getUnit()
    {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUnit(String value)
    {
        this.unit = value;
    }

    /**
     * Gets the value of the isSelectedByHand property.
     *
     */
    public boolean isIsSelectedByHand()
    {
        return isSelectedByHand;
    }

    /**
     * Sets the value of the isSelectedByHand property.
     *
     */
    public void setIsSelectedByHand(boolean value)
    {
        this.isSelectedByHand = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     */
    public void setId(String value)
    {
        this.id = value;
    }

    /**
     * Gets the value of the isEnabled property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isIsEnabled()
    {
        // Returns null when isEnabled was never set; unboxing the result straight into a boolean
        // throws a NullPointerException.
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setIsEnabled(Boolean value)
    {
        this.isEnabled = value;
    }

}
