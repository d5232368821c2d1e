package com.dradara.project.importproject.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type of PRZ. XmlSeeAlso makes JAXB aware of the subclass when it binds this type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "project", propOrder = { "bswConfigImportDescriptor", "additionalFile", "configurationFile" })
@XmlSeeAlso({ PRZ.class })
public class Project {

	@XmlElement(name = "BSWConfigImportDescriptor")
	protected List<BSWConfigImportDescriptor> bswConfigImportDescriptor;
	// These two lists have no annotations, so their element names default to the field names
	// additionalFile and configurationFile.
	protected List<AdditionalFile> additionalFile;
	protected List<ConfigurationFile> configurationFile;
	@XmlAttribute(name = "SourceProjectPath", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String sourceProjectPath;

	/**
	 * Gets the value of the bswConfigImportDescriptor property.
	 * 
	 * @return a {@link BSWConfigImportDescriptor} {@link List}
	 */
	public List<BSWConfigImportDescriptor> getBSWConfigImportDescriptor() {
		// Created on first access, so this never returns null. Changes to the returned list change
		// this project.
		if (bswConfigImportDescriptor == null) {
			bswConfigImportDescriptor = new ArrayList<BSWConfigImportDescriptor>();
		}
		return this.bswConfigImportDescriptor;
	}

	/**
	 * Sets the value of the bswConfigImportDescriptor property.
	 * 
	 * @param descriptors the {@link BSWConfigImportDescriptor} {@link List} to be
	 *                    set to the property.
	 */
	public void setBSWConfigImportDescriptor(List<BSWConfigImportDescriptor> descriptors) {
		// Copies the list, so later changes to the argument do not affect the project. A null
		// argument throws NullPointerException.
		this.bswConfigImportDescriptor = new ArrayList<BSWConfigImportDescriptor>(descriptors);
	}

	/**
	 * Gets the value of the additionalFile property.
	 * 
	 * @return a {@link AdditionalFile} {@link List}
	 */
	public List<AdditionalFile> getAdditionalFile() {
		if (additionalFile == null) {
			additionalFile = new ArrayList<AdditionalFile>();
		}
		return this.additionalFile;
	}

	/**
	 * Gets the value of the configurationFile property.
	 * 
	 * @return a {@link ConfigurationFile} {@link List}
	 */
	public List<ConfigurationFile> getConfigurationFile() {
		if (configurationFile == null) {
			configurationFile = new ArrayList<ConfigurationFile>();
		}
		return this.configurationFile;
	}

	/**
	 * Gets the value of the sourceProjectPath property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSourceProjectPath() {
		return sourceProjectPath;
	}

	/**
	 * Sets the value of the sourceProjectPath property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setSourceProjectPath(String value) {
		this.sourceProjectPath = value;
	}

}
