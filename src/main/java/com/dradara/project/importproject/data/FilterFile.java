package com.dradara.project.importproject.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * defaultVisibility is primitive, so a missing attribute reads as false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "simpleFilterFile" })
public class FilterFile {

	@XmlElement(name = "SimpleFilterFile")
	protected SimpleFilterFile simpleFilterFile;
	@XmlAttribute(name = "DefaultVisibility", required = true)
	protected boolean defaultVisibility;
	@XmlTransient
	private boolean isDirty;

	/**
	 * Gets the value of the simpleFilterFile property.
	 * 
	 * @return possible object is
	 */
	public SimpleFilterFile getSimpleFilterFile() {
		return simpleFilterFile;
	}

	/**
	 * Sets the value of the simpleFilterFile property.
	 * 
	 * @param value allowed object is
	 */
	public void setSimpleFilterFile(SimpleFilterFile value) {
		this.simpleFilterFile = value;
	}

	/**
	 * Gets the value of the defaultVisibility property.
	 * 
	 */
	public boolean isDefaultVisibility() {
		return defaultVisibility;
	}

	/**
	 * Sets the value of the defaultVisibility property.
	 * 
	 */
	public void setDefaultVisibility(boolean value) {
		this.defaultVisibility = value;
	}

	// Package-private and transient; only this package reads the flag.
	boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean dirty) {
		this.isDirty = dirty;
	}

	// Returns null when no simple filter file is set.
	public com.dradara.data.FilterFile getFilterFile() {
		com.dradara.data.FilterFile filterFile = null;
		if (simpleFilterFile != null) {
			filterFile = simpleFilterFile.getFilterFile();
		}
		return filterFile;
	}

}
