package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Diese Klasse beschreibt einen Trigger.
 * 
 * <p>Java class for trigger complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="trigger">
 *   &lt;complexContent>
 *     &lt;extension base="{}channel">
 *       &lt;sequence>
 *         &lt;element ref="{}displayWindowProperties"/>
 *         &lt;element ref="{}assignedChannels"/>
 *         &lt;element ref="{}measuredDataInfo"/>
 *       &lt;/sequence>
 *       &lt;attribute name="triggerCondition" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="mode" type="{}triggerMode" />
 *       &lt;attribute name="preTime" use="required" type="{}timeValue" />
 *       &lt;attribute name="preTimeUnit" use="required" type="{}timeUnit" />
 *       &lt;attribute name="postTime" use="required" type="{}timeValue" />
 *       &lt;attribute name="postTimeUnit" use="required" type="{}timeUnit" />
 *       &lt;attribute name="readPermission" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="triggerId" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="resolution" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="ignoreUnchangedData" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = { "displayWindowProperties", "assignedChannels", "measuredDataInfo" })
public class XMLTrigger extends XMLChannel
{

    // With FIELD access these unannotated fields are bound as child elements named after the
    // field. propOrder fixes the write order: displayWindowProperties, assignedChannels, then
    // measuredDataInfo. Each stays null when its element is absent.
    protected XMLDisplayWindowProperties displayWindowProperties;
    protected XMLAssignedChannels        assignedChannels;
    protected XMLMeasuredDataInfo        measuredDataInfo;
    // Optional condition text. Null when the attribute is absent, and not parsed on read.
    @XmlAttribute(name = "triggerCondition")
    protected String                     triggerCondition;
    // Held as text, not as a boolean, so no boolean parsing happens on read and callers see the
    // attribute exactly as written. Although it is required, a document without it leaves null
    // unless it is validated.
    @XmlAttribute(name = "active", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String                     active;
    // Boxed, so a missing mode stays null. Only integer text can be read into it.
    @XmlAttribute(name = "mode")
    protected Integer                    mode;
    // Primitive, so a missing preTime reads as 0. The number has meaning only together with
    // preTimeUnit, which is kept as raw text and not checked.
    @XmlAttribute(name = "preTime", required = true)
    protected int                        preTime;
    @XmlAttribute(name = "preTimeUnit", required = true)
    protected String                     preTimeUnit;
    // Same rule as preTime: absent reads as 0, and the unit comes from postTimeUnit.
    @XmlAttribute(name = "postTime", required = true)
    protected int                        postTime;
    @XmlAttribute(name = "postTimeUnit", required = true)
    protected String                     postTimeUnit;
    // readPermission and triggerId are optional and stay null when absent. anySimpleType enforces
    // no format.
    @XmlAttribute(name = "readPermission")
    @XmlSchemaType(name = "anySimpleType")
    protected String readPermission;
    @XmlAttribute(name = "triggerId")
    @XmlSchemaType(name = "anySimpleType")
    protected String triggerId;
    // Required by the schema but stored as a String, so a missing resolution leaves null rather
    // than a default.
    @XmlAttribute(name = "resolution", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String resolution;
    // Primitive, so a missing ignoreUnchangedData reads as false.
    @XmlAttribute(name = "ignoreUnchangedData", required = true)
    protected boolean ignoreUnchangedData;

    /**
     * Gets the value of the displayWindowProperties property.
     * 
     * @return possible object is {@link XMLDisplayWindowProperties }
     *     
     */
    public XMLDisplayWindowProperties getDisplayWindowProperties()
    {
        // Null when the element was absent. Unlike the list getters, no default object is created
        // here.
        return displayWindowProperties;
    }

    /**
     * Sets the value of the displayWindowProperties property.
     * 
     * @param value allowed object is {@link XMLDisplayWindowProperties }
     *     
     */
    public void setDisplayWindowProperties(XMLDisplayWindowProperties value)
    {
        this.displayWindowProperties = value;
    }

    /**
     * Gets the value of the assignedChannels property.
     * 
     * @return possible object is {@link XMLAssignedChannels }
     *     
     */
    public XMLAssignedChannels getAssignedChannels()
    {
        return assignedChannels;
    }

    /**
     * Sets the value of the assignedChannels property.
     * 
     * @param value allowed object is {@link XMLAssignedChannels }
     *     
     */
    public void setAssignedChannels(XMLAssignedChannels value)
    {
        this.assignedChannels = value;
    }

    /**
     * Gets the value of the measuredDataInfo property.
     * 
     * @return possible object is {@link XMLMeasuredDataInfo }
     *     
     */
    public XMLMeasuredDataInfo getMeasuredDataInfo()
    {
        return measuredDataInfo;
    }

    /**
     * Sets the value of the measuredDataInfo property.
     * 
     * @param value allowed object is {@link XMLMeasuredDataInfo }
     *     
     */
    public void setMeasuredDataInfo(XMLMeasuredDataInfo value)
    {
        this.measuredDataInfo = value;
    }

    /**
     * Gets the value of the triggerCondition property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getTriggerCondition()
    {
        return triggerCondition;
    }

    /**
     * Sets the value of the triggerCondition property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setTriggerCondition(String value)
    {
        this.triggerCondition = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getActive()
    {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setActive(String value)
    {
        this.active = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return possible object is {@link Integer }
     *     
     */
    public Integer getMode()
    {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value allowed object is {@link Integer }
     *     
     */
    public void setMode(Integer value)
    {
        this.mode = value;
    }

    /**
     * Gets the value of the preTime property.
     * 
     */
    public int getPreTime()
    {
        return preTime;
    }

    /**
     * Sets the value of the preTime property.
     * 
     */
    public void setPreTime(int value)
    {
        this.preTime = value;
    }

    /**
     * Gets the value of the preTimeUnit property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getPreTimeUnit()
    {
        return preTimeUnit;
    }

    /**
     * Sets the value of the preTimeUnit property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setPreTimeUnit(String value)
    {
        this.preTimeUnit = value;
    }

    /**
     * Gets the value of the postTime property.
     * 
     */
    public int getPostTime()
    {
        return postTime;
    }

    /**
     * Sets the value of the postTime property.
     * 
     */
    public void setPostTime(int value)
    {
        this.postTime = value;
    }

    /**
     * Gets the value of the postTimeUnit property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getPostTimeUnit()
    {
        return postTimeUnit;
    }

    /**
     * Sets the value of the postTimeUnit property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setPostTimeUnit(String value)
    {
        this.postTimeUnit = value;
    }

    /**
     * Gets the value of the readPermission property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getReadPermission()
    {
        return readPermission;
    }

    /**
     * Sets the value of the readPermission property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setReadPermission(String value)
    {
        this.readPermission = value;
    }

    /**
     * Gets the value of the triggerId property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getTriggerId()
    {
        return triggerId;
    }

    /**
     * Sets the value of the triggerId property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setTriggerId(String value)
    {
        this.triggerId = value;
    }

    /**
     * Gets the value of the resolution property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getResolution()
    {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setResolution(String value)
    {
        this.resolution = value;
    }

    /**
     * Gets the value of the ignoreUnchangedData property.
     * 
     */
    public boolean isIgnoreUnchangedData()
    {
        // Also returns false for a trigger read without this attribute.
        return ignoreUnchangedData;
    }

    /**
     * Sets the value of the ignoreUnchangedData property.
     * 
     */
    public void setIgnoreUnchangedData(boolean value)
    {
        this.ignoreUnchangedData = value;
    }

}
