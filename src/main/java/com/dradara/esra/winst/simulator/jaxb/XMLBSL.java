package com.dradara.esra.winst.simulator.jaxb;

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
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CANRule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="delay" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "canRule" })
public class XMLBSL {

	// Null until getCANRule() or the unmarshaller fills it. An absent or empty list writes no
	// CANRule elements.
	@XmlElement(name = "CANRule")
	protected List<XMLCANRule> canRule;

	// Kept as Integer so an absent attribute stays null and is left out when marshalled.
	// getDelay() only substitutes 0 on read.
	@XmlAttribute(name = "delay")
	protected Integer delay;

	/**
	 * Gets the value of the canRule property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the canRule property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCANRule().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLCANRule }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLCANRule> getCANRule() {
		// Created on first access, so this getter never returns null. The list returned is the
		// stored one, so callers edit this object directly.
		if (canRule == null) {
			canRule = new ArrayList<XMLCANRule>();
		}
		return this.canRule;
	}

	/**
	 * @return can Simulator/Logger delay, default = 0
	 */
	public int getDelay() {
		// A missing delay and delay="0" read the same. Negative values pass through unchanged.
		if (this.delay == null) {
			return 0;
		}
		return delay;
	}

	/**
	 * Sets the value of the delay property.
	 * 
	 * @param value
	 * <p/>
	 * allowed object is {@link Integer }
	 */
	public void setDelay(Integer value) {
		this.delay = value;
	}

}
