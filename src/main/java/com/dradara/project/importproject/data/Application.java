/*
 * JAXB-bound holder for one application image, kept in one of two forms. ApplicationWithInfo is
 * used for hex and Kcf files, whose details are read from the file itself. ApplicationWithoutInfo
 * is used for S-record and BCL15A files, whose name, STN, version and creation date are stored as
 * XML attributes. setApplicationFile picks the form from the file's type, and getApplicationFile
 * turns whichever form is present back into an ApplicationFile. The dirty flag is transient, so it
 * is never written to or read from XML.
 */
package com.dradara.project.importproject.data;

import com.dradara.data.ApplicationFile;
import com.dradara.data.BCL15AAppFile;
import com.dradara.data.S3bAppFile;
import com.dradara.project.exception.ProjectException;

import java.io.IOException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "applicationWithInfo", "applicationWithoutInfo" })
public class Application {

	@XmlElement(name = "ApplicationWithInfo")
	protected ApplicationWithInfo applicationWithInfo;
	@XmlElement(name = "ApplicationWithoutInfo")
	protected ApplicationWithoutInfo applicationWithoutInfo;
	@XmlTransient
	private boolean dirty;

	/**
	 * Gets the value of the applicationWithInfo property.
	 * 
	 * @return possible object is
	 */
	public ApplicationWithInfo getApplicationWithInfo() {
		return applicationWithInfo;
	}

	/**
	 * Sets the value of the applicationWithInfo property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationWithInfo(ApplicationWithInfo value) {
		this.applicationWithInfo = value;
	}

	/**
	 * Gets the value of the applicationWithoutInfo property.
	 * 
	 * @return possible object is
	 */
	public ApplicationWithoutInfo getApplicationWithoutInfo() {
		return applicationWithoutInfo;
	}

	/**
	 * Sets the value of the applicationWithoutInfo property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationWithoutInfo(ApplicationWithoutInfo value) {
		this.applicationWithoutInfo = value;
	}

	public void setApplicationFile(ApplicationFile appFile) throws IOException, ProjectException {
		// The type is looked up from the file's name, and any type without a case leaves both
		// fields unchanged. In the S-record and BCL15A cases, the cast throws ClassCastException
		// unless appFile is of that subclass.
		switch (ApplicationFile.AppFileType.getByValue(appFile.getName())) {
		case HexFile:
		case Kcf:
			// applicationWithoutInfo is not cleared here, but getApplicationFile checks
			// applicationWithInfo first, so this form is the one returned.
			applicationWithInfo = new ApplicationWithInfo(appFile);
			break;
		case Binary_S_Record:
			applicationWithoutInfo = new ApplicationWithoutInfo((S3bAppFile) appFile);
			applicationWithInfo = null;
			break;
		case BCL15A:
			applicationWithoutInfo = new ApplicationWithoutInfo((BCL15AAppFile) appFile);
			applicationWithInfo = null;
			break;
		}
	}

	public ApplicationFile getApplicationFile(boolean isDcu) throws IOException, ProjectException {
		ApplicationFile appFile = null;
		// Returns null when neither form is set.
		if (applicationWithInfo != null) {
			appFile = applicationWithInfo.getAppFile(isDcu);
		} else if (applicationWithoutInfo != null) {
			appFile = applicationWithoutInfo.getAppFile(isDcu);
		}
		return appFile;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
