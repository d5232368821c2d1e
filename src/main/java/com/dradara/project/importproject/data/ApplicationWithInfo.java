/*
 * Stores only the path of an application file whose details are read from the file itself, and
 * caches the parsed ApplicationFile. That cache is transient, so it is null after unmarshalling.
 * The constructor reads a given file at once, while getAppFile rebuilds it from the stored path on
 * its first call. Both paths read the file before its info.
 */
package com.dradara.project.importproject.data;

import com.dradara.data.ApplicationFile;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ApplicationWithInfo {

	@XmlAttribute(name = "ApplicationFilePath", required = true)
	protected String applicationFilePath;
	@XmlTransient
	private ApplicationFile appFile;

	/**
	 * Used when JAXB builds the object from XML; appFile then stays null until getAppFile is
	 * called.
	 */
	ApplicationWithInfo() {
	}

	ApplicationWithInfo(ApplicationFile value) throws IOException, ProjectException {
		applicationFilePath = value.getPath();
		// A file with no path falls back to its name, which is then opened as a relative path.
		if (applicationFilePath == null) {
			applicationFilePath = value.getName();
		}

		appFile = value;
		appFile.readApplicationFile(new VirtualFile(new File(applicationFilePath)), true);
		appFile.findAndReadInfo();
	}

	public ApplicationFile getAppFile(boolean isDcu) throws IOException, ProjectException {
		if (appFile == null) {
			appFile = ApplicationFile.createAppFile(ApplicationFile.getType(applicationFilePath, isDcu),
					applicationFilePath);
			appFile.readApplicationFile(new VirtualFile(new File(applicationFilePath)), true);
			appFile.findAndReadInfo();
		}
		return appFile;
	}

	/**
	 * Gets the value of the applicationFilePath property.
	 * 
	 * @return possible object is
	 */
	public String getApplicationFilePath() {
		return applicationFilePath;
	}

	/**
	 * Sets the value of the applicationFilePath property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationFilePath(String value) {
		this.applicationFilePath = value;
	}

}
