package com.dradara.project.importproject.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so the getters and setters are not used when reading or writing
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class AdditionalFile {

	@XmlAttribute(name = "path", required = true)
	protected String path;
	/**
	 * Boxed, so an absent encrypted attribute stays null rather than false. Callers must check for
	 * null before unboxing.
	 */
	@XmlAttribute(name = "encrypted")
	protected Boolean encrypted;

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

	/**
	 * Gets the value of the encrypted property.
	 * 
	 * @return possible object is
	 */
	public Boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * Sets the value of the encrypted property.
	 * 
	 * @param value allowed object is
	 */
	public void setEncrypted(Boolean value) {
		this.encrypted = value;
	}

}
