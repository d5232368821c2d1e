package com.dradara.project.importproject.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A configuration file to be taken into the project.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ConfigurationFile {

	@XmlAttribute(name = "path", required = true)
	protected String path;

	/**
	 * Gets the value of the path property.
	 * 
	 * @return possible object is
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the value of the path property.
	 * 
	 * @param value allowed object is
	 */
	public void setPath(String value) {
		this.path = value;
	}
}
