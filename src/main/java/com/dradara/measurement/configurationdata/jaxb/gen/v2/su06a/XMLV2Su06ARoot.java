package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06ADigitalChannels", "su06AAnalogChannels", "su06AErrorChannel",
		"su06AOutputChannels" })
public class XMLV2Su06ARoot {

	// propOrder fixes the written order: digital channels, then analog channel groups, then the
	// error channel, then output channels. It lists field names, so a renamed field must be
	// renamed there too.
	@XmlElement(name = "su06aDigitalChannels")
	protected XMLV2Su06ADigitalChannels su06ADigitalChannels;
	// Analog channel groups may repeat and are collected in document order. The other three
	// children occur at most once and are null when absent.
	@XmlElement(name = "su06aAnalogChannels")
	protected List<XMLV2Su06AAnalogChannels> su06AAnalogChannels;
	@XmlElement(name = "su06aErrorChannel")
	protected XMLV2Su06AErrorChannel su06AErrorChannel;
	@XmlElement(name = "su06aOutputChannels")
	protected XMLV2Su06AOutputChannels su06AOutputChannels;
	// cycleTime is a required int, but without schema validation a missing attribute reads as 0.
	// No range is checked here.
	@XmlAttribute(name = "cycleTime", required = true)
	protected int cycleTime;

	/**
	 * Gets the value of the su06ADigitalChannels property.
	 * 
	 * @return possible object is {@link XMLV2Su06ADigitalChannels }
	 * 
	 */
	public XMLV2Su06ADigitalChannels getSu06ADigitalChannels() {
		return su06ADigitalChannels;
	}

	/**
	 * Sets the value of the su06ADigitalChannels property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2Su06ADigitalChannels }
	 * 
	 */
	public void setSu06ADigitalChannels(XMLV2Su06ADigitalChannels value) {
		this.su06ADigitalChannels = value;
	}

	/**
	 * Gets the value of the su06AAnalogChannels property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the su06AAnalogChannels property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSu06AAnalogChannels().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2Su06AAnalogChannels }
	 * 
	 * 
	 */
	public List<XMLV2Su06AAnalogChannels> getSu06AAnalogChannels() {
		// Never returns null. An empty list is created on first access and writes no
		// su06aAnalogChannels elements.
		if (su06AAnalogChannels == null) {
			su06AAnalogChannels = new ArrayList<XMLV2Su06AAnalogChannels>();
		}
		return this.su06AAnalogChannels;
	}

	/**
	 * Gets the value of the su06AErrorChannel property.
	 * 
	 * @return possible object is {@link XMLV2Su06AErrorChannel }
	 * 
	 */
	public XMLV2Su06AErrorChannel getSu06AErrorChannel() {
		return su06AErrorChannel;
	}

	/**
	 * Sets the value of the su06AErrorChannel property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2Su06AErrorChannel }
	 * 
	 */
	public void setSu06AErrorChannel(XMLV2Su06AErrorChannel value) {
		this.su06AErrorChannel = value;
	}

	/**
	 * Gets the value of the su06AOutputChannels property.
	 * 
	 * @return possible object is {@link XMLV2Su06AOutputChannels }
	 * 
	 */
	public XMLV2Su06AOutputChannels getSu06AOutputChannels() {
		return su06AOutputChannels;
	}

	/**
	 * Sets the value of the su06AOutputChannels property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2Su06AOutputChannels }
	 * 
	 */
	public void setSu06AOutputChannels(XMLV2Su06AOutputChannels value) {
		this.su06AOutputChannels = value;
	}

	/**
	 * Gets the value of the cycleTime property.
	 * 
	 */
	public int getCycleTime() {
		return cycleTime;
	}

	/**
	 * Sets the value of the cycleTime property.
	 * 
	 */
	public void setCycleTime(int value) {
		this.cycleTime = value;
	}

}
