package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06ARoot" })
@XmlRootElement(name = "su06aDataSource")
public class XMLV2Su06ADataSource {

	// su06aRoot is required, but without schema validation it is null when the element is missing,
	// so callers must check it.
	@XmlElement(name = "su06aRoot", required = true)
	protected XMLV2Su06ARoot su06ARoot;
	// id is an Integer, not an int, so an absent attribute reads null rather than 0, and a null id
	// is left out on writing.
	@XmlAttribute(name = "id")
	protected Integer id;

	/**
	 * Gets the value of the su06ARoot property.
	 * 
	 * @return possible object is {@link XMLV2Su06ARoot }
	 * 
	 */
	public XMLV2Su06ARoot getSu06ARoot() {
		return su06ARoot;
	}

	/**
	 * Sets the value of the su06ARoot property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2Su06ARoot }
	 * 
	 */
	public void setSu06ARoot(XMLV2Su06ARoot value) {
		this.su06ARoot = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setId(Integer value) {
		this.id = value;
	}

}
