package com.dradara.project.importproject.data;

import com.dradara.data.ApplicationFile;
import com.dradara.data.BCL15AAppFile;
import com.dradara.data.S3bAppFile;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Name, STN, version and creation date are kept as XML attributes and copied into a new app file
 * in getAppFile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ApplicationWithoutInfo {

	@XmlAttribute(name = "ApplicationFilePath", required = true)
	protected String applicationFilePath;
	@XmlAttribute(name = "ApplicationName", required = true)
	protected String applicationName;
	@XmlAttribute(name = "ApplicationSTN", required = true)
	protected String applicationSTN;
	@XmlAttribute(name = "ApplicationVersion", required = true)
	protected String applicationVersion;
	@XmlAttribute(name = "ApplicationCreationDate", required = true)
	protected String applicationCreationDate;
	@XmlTransient
	private ApplicationFile appFile;

	/**
	 * Copies the metadata from the given file. A null creation date leaves the attribute absent.
	 */
	ApplicationWithoutInfo(S3bAppFile value) throws IOException, ProjectException {
		if (value.getCreationDate() != null) {
			// Keeps only year, month and day in the default time zone, so the time of day is lost
			// on a round trip through XML.
			DateFormat uiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			applicationCreationDate = uiDateFormat.format(value.getCreationDate());
		}
		applicationName = value.getName();
		applicationSTN = value.getStnNumber();
		applicationVersion = value.getVersion();
		applicationFilePath = value.getPath();
		if (applicationFilePath == null) {
			applicationFilePath = value.getName();
		}

		appFile = value;
		// The info is read before the file, the reverse of ApplicationWithInfo.
		appFile.findAndReadInfo();
		appFile.readApplicationFile(new VirtualFile(new File(applicationFilePath)), true);
	}

	/**
	 * Same steps as the S3bAppFile constructor, applied to a BCL15A file.
	 */
	ApplicationWithoutInfo(BCL15AAppFile value) throws IOException, ProjectException {
		if (value.getCreationDate() != null) {
			DateFormat uiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			applicationCreationDate = uiDateFormat.format(value.getCreationDate());
		}
		applicationName = value.getName();
		applicationSTN = value.getStnNumber();
		applicationVersion = value.getVersion();
		applicationFilePath = value.getPath();
		if (applicationFilePath == null) {
			applicationFilePath = value.getName();
		}

		appFile = value;
		appFile.findAndReadInfo();
		appFile.readApplicationFile(new VirtualFile(new File(applicationFilePath)), true);
	}

	/**
	 * No-argument constructor for JAXB and ObjectFactory; it leaves every attribute null.
	 */
	public ApplicationWithoutInfo() {
	}

	/**
	 * Built on the first call from the stored attributes and then cached, so isDcu only matters on
	 * that first call.
	 */
	public ApplicationFile getAppFile(boolean isDcu) throws IOException, ProjectException {
		if (appFile == null) {
			appFile = ApplicationFile.createAppFile(ApplicationFile.getType(applicationFilePath, isDcu),
					applicationFilePath);
			appFile.setPath(applicationFilePath);

			// Parsed with the same pattern the constructors use to format, so dates they wrote
			// parse back.
			if (applicationCreationDate != null) {
				DateFormat uiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					appFile.setCreationDate(uiDateFormat.parse(applicationCreationDate));
				} catch (ParseException e) {
					// an unparsable date leaves the creation date unset
				}
			}
			appFile.setName(applicationName);
			appFile.setStnNumber(applicationSTN);
			appFile.setVersion(applicationVersion);
			// The metadata is set before reading, and false is passed here, while the constructors
			// pass true.
			appFile.readApplicationFile(new VirtualFile(new File(applicationFilePath)), false);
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

	/**
	 * Gets the value of the applicationName property.
	 * 
	 * @return possible object is
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Sets the value of the applicationName property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationName(String value) {
		this.applicationName = value;
	}

	/**
	 * Gets the value of the applicationSTN property.
	 * 
	 * @return possible object is
	 */
	public String getApplicationSTN() {
		return applicationSTN;
	}

	/**
	 * Sets the value of the applicationSTN property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationSTN(String value) {
		this.applicationSTN = value;
	}

	/**
	 * Gets the value of the applicationVersion property.
	 * 
	 * @return possible object is
	 */
	public String getApplicationVersion() {
		return applicationVersion;
	}

	/**
	 * Sets the value of the applicationVersion property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationVersion(String value) {
		this.applicationVersion = value;
	}

	/**
	 * Gets the value of the applicationCreationDate property.
	 * 
	 * @return possible object is
	 */
	public String getApplicationCreationDate() {
		return applicationCreationDate;
	}

	/**
	 * Sets the value of the applicationCreationDate property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplicationCreationDate(String value) {
		this.applicationCreationDate = value;
	}

}
