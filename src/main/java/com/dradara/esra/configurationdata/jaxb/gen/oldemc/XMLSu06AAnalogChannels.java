package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06AAcceleratorSensor", "su06AAnalogChannel" })
public class XMLSu06AAnalogChannels extends XMLFolderInfo {

    // propOrder fixes the written order: the optional accelerator sensor comes before the channel
    // list. The XML names use lowercase "su06a" while the Java fields use "su06A".
    @XmlElement(name = "su06aAcceleratorSensor")
    protected XMLSu06AAcceleratorSensor su06AAcceleratorSensor;
    // This list has no setter. It stays null until it is first read through the getter or filled
    // by unmarshalling.
    @XmlElement(name = "su06aAnalogChannel", required = true)
    protected List<XMLSu06AAnalogChannel> su06AAnalogChannel;
    @XmlAttribute(name = "inputRange", required = true)
    protected String inputRange;
    // groupId is null when the attribute is absent, and inputRange is kept as unchecked text.
    @XmlAttribute(name = "groupId", required = true)
    protected BigInteger groupId;

    /**
     * Gets the value of the su06AAcceleratorSensor property.
     * 
     * @return possible object is {@link XMLSu06AAcceleratorSensor }
     * 
     */
    public XMLSu06AAcceleratorSensor getSu06AAcceleratorSensor() {
        return su06AAcceleratorSensor;
    }

    /**
     * Sets the value of the su06AAcceleratorSensor property.
     * 
     * @param value allowed object is {@link XMLSu06AAcceleratorSensor }
     * 
     */
    public void setSu06AAcceleratorSensor(XMLSu06AAcceleratorSensor value) {
        this.su06AAcceleratorSensor = value;
    }

    /**
     * Gets the value of the su06AAnalogChannel property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the su06AAnalogChannel property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSu06AAnalogChannel().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSu06AAnalogChannel }
     * 
     * 
     */
    public List<XMLSu06AAnalogChannel> getSu06AAnalogChannel() {
        // The list is created lazily so callers never get null and can add to it directly. As a
        // result, a missing element and an empty list look the same. An empty list writes no
        // su06aAnalogChannel elements even though the element is marked required.
        if (su06AAnalogChannel == null) {
            su06AAnalogChannel = new ArrayList<>();
        }
        return this.su06AAnalogChannel;
    }

    /**
     * Gets the value of the inputRange property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInputRange() {
        return inputRange;
    }

    /**
     * Sets the value of the inputRange property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setInputRange(String value) {
        this.inputRange = value;
    }

    /**
     * Gets the value of the groupId property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getGroupId() {
        return groupId;
    }

    /**
     * Sets the value of the groupId property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setGroupId(BigInteger value) {
        this.groupId = value;
    }

}
