package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java data model for &lt;Parameters/&gt; data of the simulator configuration
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="nodeNumber" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLParameters {

	/**
	 * Integer with no getter default: an absent nodeNumber returns null. This differs from the
	 * primitive nodeNumber in XMLCANMessage and XMLMeasurementMessages.
	 */
	@XmlAttribute(name = "nodeNumber")
	protected Integer nodeNumber;

	/**
	 * @return node number, default = null
	 */
	public Integer getNodeNumber() {
		return nodeNumber;
	}

	/**
	 * Sets the value of the nodeNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setNodeNumber(Integer value) {
		this.nodeNumber = value;
	}

}
