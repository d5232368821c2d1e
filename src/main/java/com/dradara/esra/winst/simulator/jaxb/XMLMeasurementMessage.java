package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="delayAfter" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLMeasurementMessage {

	/**
	 * data is required by the schema, but without validation a missing attribute leaves this null.
	 */
	@XmlAttribute(name = "data", required = true)
	protected String data;

	/**
	 * No getter default is applied. null means the attribute was absent, and it is then omitted on
	 * output.
	 */
	@XmlAttribute(name = "delayAfter")
	protected Integer delayAfter;

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getData() {
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setData(String value) {
		this.data = value;
	}

	/**
	 * Gets the value of the delayAfter property.
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getDelayAfter() {
		return delayAfter;
	}

	/**
	 * Sets the value of the delayAfter property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setDelayAfter(Integer value) {
		this.delayAfter = value;
	}

}
