package com.dradara.project.importproject.data;

import com.dradara.project.exception.ProjectException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of the import XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "prz", "mpz" })
@XmlRootElement(name = "makeprzconfig")
public class Makeprzconfig {

	@XmlElement(name = "PRZ")
	protected PRZ prz;
	@XmlElement(name = "MPZ")
	protected MPZ mpz;
	@XmlAttribute(name = "TargetFilePath", required = true)
	protected String targetFilePath;

	/**
	 * Gets the value of the prz property.
	 * 
	 * @return possible object is
	 */
	public PRZ getPRZ() {
		return prz;
	}

	// A PRZ element takes precedence over MPZ. From an MPZ only the first PRZ is used, e.g. an MPZ
	// holding three returns the first one.
	public Project getProject() throws ProjectException {
		if (prz != null) {
			return prz;
		} else if (mpz != null && mpz.getPRZ() != null && !mpz.getPRZ().isEmpty()) {
			return mpz.getPRZ().get(0);
		} else {
			// Thrown when there is neither a PRZ nor a non-empty MPZ list.
			throw new ProjectException("Imported .xml file contains no project data.");
		}
	}

	// withPRZ and withTargetFilePath change this object and return it, so calls can be chained.
	public Makeprzconfig withPRZ(PRZ prz) {
		this.prz = prz;
		return this;
	}

	public Makeprzconfig withTargetFilePath(String targetFilePath) {
		this.targetFilePath = targetFilePath;
		return this;
	}

	/**
	 * Sets the value of the prz property.
	 * 
	 * @param value allowed object is
	 */
	public void setPRZ(PRZ value) {
		this.prz = value;
	}

	/**
	 * Gets the value of the mpz property.
	 * 
	 * @return possible object is
	 */
	public MPZ getMPZ() {
		return mpz;
	}

	/**
	 * Sets the value of the mpz property.
	 * 
	 * @param value allowed object is
	 */
	public void setMPZ(MPZ value) {
		this.mpz = value;
	}

	/**
	 * Gets the value of the targetFilePath property.
	 * 
	 * @return possible object is
	 */
	public String getTargetFilePath() {
		return targetFilePath;
	}

	/**
	 * Sets the value of the targetFilePath property.
	 * 
	 * @param value allowed object is
	 */
	public void setTargetFilePath(String value) {
		this.targetFilePath = value;
	}

}
