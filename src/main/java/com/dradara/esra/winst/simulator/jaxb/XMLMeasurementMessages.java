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
 *         &lt;element ref="{}MeasurementMessage" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nodeNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "measurementMessage" })
public class XMLMeasurementMessages {

	// The schema needs at least one MeasurementMessage. The getter still returns an empty list
	// when none were read.
	@XmlElement(name = "MeasurementMessage", required = true)
	protected List<XMLMeasurementMessage> measurementMessage;

	// Primitive int: a missing nodeNumber reads as 0, cannot be told apart from an explicit 0, and
	// is always written when marshalled.
	@XmlAttribute(name = "nodeNumber", required = true)
	protected int nodeNumber;

	/**
	 * Gets the value of the measurementMessage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the measurementMessage property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMeasurementMessage().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLMeasurementMessage }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLMeasurementMessage> getMeasurementMessage() {
		// Created on first access. List order follows document order.
		if (measurementMessage == null) {
			measurementMessage = new ArrayList<XMLMeasurementMessage>();
		}
		return this.measurementMessage;
	}

	/**
	 * Gets the value of the nodeNumber property.
	 * 
	 */
	public int getNodeNumber() {
		return nodeNumber;
	}

	/**
	 * Sets the value of the nodeNumber property.
	 * 
	 */
	public void setNodeNumber(int value) {
		this.nodeNumber = value;
	}

}
