package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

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
@XmlType(name = "", propOrder = { "su06ADigitalChannels", "su06AAnalogChannels", "su06AAnalogOutputChannel", "su06ARelayOutputChannel" })
public class XMLSu06ARoot extends XMLFolderInfo {

    // propOrder sets the written order: digital channels, analog channel groups, analog outputs,
    // then the relay output. Editing that list changes the XML this class produces.
    @XmlElement(name = "su06aDigitalChannels", required = true)
    protected XMLSu06ADigitalChannels su06ADigitalChannels;
    // Analog channels come as a list of groups, each with its own groupId, while the digital
    // channels form a single group. An empty list writes no su06aAnalogChannels elements even
    // though it is required.
    @XmlElement(name = "su06aAnalogChannels", required = true)
    protected List<XMLSu06AAnalogChannels> su06AAnalogChannels;
    @XmlElement(name = "su06aAnalogOutputChannel")
    protected List<XMLSu06AAnalogOutputChannel> su06AAnalogOutputChannel;
    // This holds at most one relay output channel, whereas analog outputs are kept as a list.
    @XmlElement(name = "su06aRelayOutputChannel")
    protected XMLSu06ARelayOutputChannel su06ARelayOutputChannel;
    // cycleTime is a primitive long, so a missing attribute reads as 0 and looks the same as an
    // explicit 0. No unit or range is checked here.
    @XmlAttribute(name = "cycleTime", required = true)
    protected long cycleTime;

    /**
     * Gets the value of the su06ADigitalChannels property.
     * 
     * @return possible object is {@link XMLSu06ADigitalChannels }
     * 
     */
    public XMLSu06ADigitalChannels getSu06ADigitalChannels() {
        return su06ADigitalChannels;
    }

    /**
     * Sets the value of the su06ADigitalChannels property.
     * 
     * @param value allowed object is {@link XMLSu06ADigitalChannels }
     * 
     */
    public void setSu06ADigitalChannels(XMLSu06ADigitalChannels value) {
        this.su06ADigitalChannels = value;
    }

    /**
     * Gets the value of the su06AAnalogChannels property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the su06AAnalogChannels property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSu06AAnalogChannels().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSu06AAnalogChannels }
     * 
     * 
     */
    public List<XMLSu06AAnalogChannels> getSu06AAnalogChannels() {
        // The list is created lazily so callers can add groups without a null check. An absent
        // element reads as an empty list.
        if (su06AAnalogChannels == null) {
            su06AAnalogChannels = new ArrayList<>();
        }
        return this.su06AAnalogChannels;
    }

    /**
     * Gets the value of the su06AAnalogOutputChannel property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the su06AAnalogOutputChannel property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSu06AAnalogOutputChannel().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSu06AAnalogOutputChannel }
     * 
     * 
     */
    public List<XMLSu06AAnalogOutputChannel> getSu06AAnalogOutputChannel() {
        // The list is created lazily on first access, because this optional element may never
        // appear in the input.
        if (su06AAnalogOutputChannel == null) {
            su06AAnalogOutputChannel = new ArrayList<>();
        }
        return this.su06AAnalogOutputChannel;
    }

    /**
     * Gets the value of the su06ARelayOutputChannel property.
     * 
     * @return possible object is {@link XMLSu06ARelayOutputChannel }
     * 
     */
    public XMLSu06ARelayOutputChannel getSu06ARelayOutputChannel() {
        return su06ARelayOutputChannel;
    }

    /**
     * Sets the value of the su06ARelayOutputChannel property.
     * 
     * @param value allowed object is {@link XMLSu06ARelayOutputChannel }
     * 
     */
    public void setSu06ARelayOutputChannel(XMLSu06ARelayOutputChannel value) {
        this.su06ARelayOutputChannel = value;
    }

    /**
     * Gets the value of the cycleTime property.
     * 
     */
    public long getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     * 
     */
    public void setCycleTime(long value) {
        this.cycleTime = value;
    }

}
