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
 *       &lt;attribute name="unitFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="localFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLFileMap {

	/**
	 * Both paths are required by the schema but stored as plain Strings. A missing attribute
	 * leaves null, and no path check or normalisation happens in this class.
	 */
	@XmlAttribute(name = "unitFilePath", required = true)
	protected String unitFilePath;

	@XmlAttribute(name = "localFilePath", required = true)
	protected String localFilePath;

	/**
	 * Gets the value of the unitFilePath property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getUnitFilePath() {
		return unitFilePath;
	}

	/**
	 * Sets the value of the unitFilePath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setUnitFilePath(String value) {
		this.unitFilePath = value;
	}

	/**
	 * Gets the value of the localFilePath property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getLocalFilePath() {
		return localFilePath;
	}

	/**
	 * Sets the value of the localFilePath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setLocalFilePath(String value) {
		this.localFilePath = value;
	}

}
