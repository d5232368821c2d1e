package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "assignment" })
public class XMLV2DlgTriggerChannel extends XMLV2TransformedChannel {

    // Without @XmlElement the assignment elements are optional. Zero assignments is valid and
    // yields an empty list.
    protected List<XMLV2Assignment> assignment;
    @XmlAttribute(name = "description")
    @XmlSchemaType(name = "anySimpleType")
    protected String description;
    // mode and triggerId are Integer, so they stay null when absent. Unboxing them unchecked
    // throws.
    @XmlAttribute(name = "mode")
    protected Integer mode;
    // preTime and postTime are plain ints paired with the string units preTimeUnit and
    // postTimeUnit. The number alone does not give a duration, and nothing here checks the unit
    // text. A missing preTime reads as 0.
    @XmlAttribute(name = "preTime", required = true)
    protected int preTime;
    // A plain String without anySimpleType, so it maps to xs:string. The unit is required, yet it
    // is null if the object was built in code and never set.
    @XmlAttribute(name = "preTimeUnit", required = true)
    protected String preTimeUnit;
    @XmlAttribute(name = "postTime", required = true)
    protected int postTime;
    @XmlAttribute(name = "postTimeUnit", required = true)
    protected String postTimeUnit;
    @XmlAttribute(name = "triggerId")
    protected Integer triggerId;
    // resolution is required but kept as raw anySimpleType text, not as a number.
    @XmlAttribute(name = "resolution", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String resolution;
    // A required boolean: it reads false when absent, and the value is always written.
    @XmlAttribute(name = "ignoreUnchangedData", required = true)
    protected boolean ignoreUnchangedData;
    // conditionText is optional free text; this class does not parse or evaluate it.
    @XmlAttribute(name = "conditionText")
    @XmlSchemaType(name = "anySimpleType")
    protected String conditionText;

    /**
     * Gets the value of the assignment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the assignment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAssignment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2Assignment }
     * 
     * 
     */
    public List<XMLV2Assignment> getAssignment() {
        // Created on first call and never null. It returns the live list, so adding here changes
        // what is marshalled.
        if (assignment == null) {
            assignment = new ArrayList<XMLV2Assignment>();
        }
        return this.assignment;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setMode(Integer value) {
        this.mode = value;
    }

    /**
     * Gets the value of the preTime property.
     * 
     */
    public int getPreTime() {
        return preTime;
    }

    /**
     * Sets the value of the preTime property.
     * 
     */
    public void setPreTime(int value) {
        this.preTime = value;
    }

    /**
     * Gets the value of the preTimeUnit property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPreTimeUnit() {
        return preTimeUnit;
    }

    /**
     * Sets the value of the preTimeUnit property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPreTimeUnit(String value) {
        this.preTimeUnit = value;
    }

    /**
     * Gets the value of the postTime property.
     * 
     */
    public int getPostTime() {
        return postTime;
    }

    /**
     * Sets the value of the postTime property.
     * 
     */
    public void setPostTime(int value) {
        this.postTime = value;
    }

    /**
     * Gets the value of the postTimeUnit property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPostTimeUnit() {
        return postTimeUnit;
    }

    /**
     * Sets the value of the postTimeUnit property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPostTimeUnit(String value) {
        this.postTimeUnit = value;
    }

    /**
     * Gets the value of the triggerId property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getTriggerId() {
        return triggerId;
    }

    /**
     * Sets the value of the triggerId property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setTriggerId(Integer value) {
        this.triggerId = value;
    }

    /**
     * Gets the value of the resolution property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setResolution(String value) {
        this.resolution = value;
    }

    /**
     * Gets the value of the ignoreUnchangedData property.
     * 
     */
    public boolean isIgnoreUnchangedData() {
        return ignoreUnchangedData;
    }

    /**
     * Sets the value of the ignoreUnchangedData property.
     * 
     */
    public void setIgnoreUnchangedData(boolean value) {
        this.ignoreUnchangedData = value;
    }

    /**
     * Gets the value of the conditionText property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConditionText() {
        return conditionText;
    }

    /**
     * Sets the value of the conditionText property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConditionText(String value) {
        this.conditionText = value;
    }

}
