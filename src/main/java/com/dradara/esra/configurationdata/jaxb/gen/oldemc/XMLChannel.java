package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channel complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channel")
@XmlSeeAlso({
	// Listing the subclasses here lets a JAXB context built from XMLChannel also know these types.
	// A subclass missing from this list is unknown to that context when reading or writing.
	XMLEsraVariableChannel.class,
    XMLBooleanEsraVariableChannel.class,
    XMLSu05AAnalogChannel.class,
    XMLSu05ADigitalChannel.class,
    XMLTimeChannel.class,
    XMLDlgAnalogChannel.class,
    XMLDlgLogicalChannel.class,
    XMLDlgTriggerChannel.class,
    XMLSu06ADigitalChannel.class,
    XMLSu06AAcceleratorSensor.class,
    XMLSu06AAnalogChannel.class,
    XMLSu06AAnalogOutputChannel.class,
    XMLSu06ARelayOutputChannel.class,
    XMLDgh03AnalogChannel.class,
    XMLDgh03DigitalChannel.class,
    XMLSniffedVariable.class,
    XMLDCUV3Channel.class,
    XMLDCUV3BooleanChannel.class,
    XMLSb06Channel.class,
    XMLExpressionChannel.class,
    XMLTriggerChannel.class,
    XMLCustomEsraVariableChannel.class,
    XMLSystemChannel.class,
    XMLST01Channel.class,
    XMLGTMChannel.class
})
public class XMLChannel {

    // Marked required, but it is written only when not null. Nothing here checks it.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "aliasName", required = true)
    protected String aliasName;
    // A primitive boolean, so it is always written and false by default. The getter follows JAXB's
    // isIs naming.
    @XmlAttribute(name = "isMeasured", required = true)
    protected boolean isMeasured;
    @XmlAttribute(name = "unit", required = true)
    protected String unit;
    // A boxed Long, so null is allowed and leaves the attribute out. Unlike the booleans, it has
    // no default.
    @XmlAttribute(name = "lastSampleTime")
    protected Long lastSampleTime;
    // Always written, false unless set.
    @XmlAttribute(name = "isSelectedByHand", required = true)
    protected boolean isSelectedByHand;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the aliasName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * Sets the value of the aliasName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAliasName(String value) {
        this.aliasName = value;
    }

    /**
     * Gets the value of the isMeasured property.
     * 
     */
    public boolean isIsMeasured() {
        return isMeasured;
    }

    /**
     * Sets the value of the isMeasured property.
     * 
     */
    public void setIsMeasured(boolean value) {
        this.isMeasured = value;
    }

    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnit(String value) {
        this.unit = value;
    }

    /**
     * Gets the value of the lastSampleTime property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getLastSampleTime() {
        return lastSampleTime;
    }

    /**
     * Sets the value of the lastSampleTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setLastSampleTime(Long value) {
        this.lastSampleTime = value;
    }

    /**
     * Gets the value of the isSelectedByHand property.
     * 
     */
    public boolean isIsSelectedByHand() {
        return isSelectedByHand;
    }

    /**
     * Sets the value of the isSelectedByHand property.
     * 
     */
    public void setIsSelectedByHand(boolean value) {
        this.isSelectedByHand = value;
    }

}
