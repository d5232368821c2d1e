package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}CANRequestPattern"/>
 *         &lt;element ref="{}CANResponse" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "canRequestPattern", "canResponse" })
public class XMLCANRule {

	// required=true only shapes the schema. A rule read without CANRequestPattern leaves this null
	// unless schema validation is on, so callers must check it.
	@XmlElement(name = "CANRequestPattern", required = true)
	protected XMLCANRequestPattern canRequestPattern;

	// The schema asks for at least one CANResponse. The getter still returns an empty list when
	// none were read, so callers must handle zero responses.
	@XmlElement(name = "CANResponse", required = true)
	protected List<XMLCANResponse> canResponse;

	/**
	 * Gets the value of the canRequestPattern property.
	 * 
	 * @return possible object is {@link XMLCANRequestPattern }
	 */
	public XMLCANRequestPattern getCANRequestPattern() {
		return canRequestPattern;
	}

	/**
	 * Sets the value of the canRequestPattern property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLCANRequestPattern }
	 */
	public void setCANRequestPattern(XMLCANRequestPattern value) {
		this.canRequestPattern = value;
	}

	/**
	 * Gets the value of the canResponse property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the canResponse property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCANResponse().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLCANResponse }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLCANResponse> getCANResponse() {
		// Created on first access. The list order is the document order of the CANResponse
		// elements.
		if (canResponse == null) {
			canResponse = new ArrayList<XMLCANResponse>();
		}
		return this.canResponse;
	}

}
