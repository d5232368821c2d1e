package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Java data model for &lt;CAN/&gt; data of the simulator configuration
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{}CANMessage"/>
 *         &lt;element ref="{}MeasurementMessages"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "canMessageOrMeasurementMessages" })
public class XMLCAN {

	// Both element kinds share one list so their document order survives a round trip. Each entry
	// is either XMLCANMessage or XMLMeasurementMessages, and callers must test the type of each
	// before casting.
	@XmlElements({ @XmlElement(name = "CANMessage", type = XMLCANMessage.class),
			@XmlElement(name = "MeasurementMessages", type = XMLMeasurementMessages.class) })
	protected List<Object> canMessageOrMeasurementMessages;

	/**
	 * Gets the value of the canMessageOrMeasurementMessages property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the canMessageOrMeasurementMessages property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCANMessageOrMeasurementMessages().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLCANMessage }
	 * {@link XMLMeasurementMessages }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<Object> getCANMessageOrMeasurementMessages() {
		// Created on first access. A CAN element with no children unmarshals to an empty list
		// here, never to null.
		if (canMessageOrMeasurementMessages == null) {
			canMessageOrMeasurementMessages = new ArrayList<Object>();
		}
		return this.canMessageOrMeasurementMessages;
	}

}
