package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Su06AErrorChannel {

	/**
	 * id is the only attribute. Without schema validation a missing id reads as 0, and 0 is always
	 * written.
	 */
	@XmlAttribute(name = "id", required = true)

	protected int id;

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value) {
		this.id = value;
	}

}
