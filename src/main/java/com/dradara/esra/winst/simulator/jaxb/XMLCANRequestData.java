package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *       &lt;attribute name="bytePos" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLCANRequestData {

	/**
	 * Integer so the attribute is left out when marshalled if never set. getBytePos() turns
	 * absence into 0.
	 */
	@XmlAttribute(name = "bytePos")
	protected Integer bytePos;

	/**
	 * data is required by the schema, but without validation a missing attribute leaves this null.
	 */
	@XmlAttribute(name = "data", required = true)
	protected String data;

	/**
	 * anySimpleType is bound to String, so any text value is kept exactly as written.
	 */
	@XmlAttribute(name = "name")
	@XmlSchemaType(name = "anySimpleType")
	protected String name;

	/**
	 * @return can message start byte position, default = 0
	 */
	public int getBytePos() {
		// bytePos="0" and a missing bytePos behave the same for callers. No range check is made
		// against the message length.
		if (this.bytePos == null) {
			return 0;
		}
		return bytePos;
	}

	/**
	 * Sets the value of the bytePos property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setBytePos(Integer value) {
		this.bytePos = value;
	}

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
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setName(String value) {
		this.name = value;
	}

}
