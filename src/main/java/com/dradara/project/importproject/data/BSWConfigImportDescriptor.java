package com.dradara.project.importproject.data;

import com.dradara.data.ApplicationFile;
import com.dradara.data.ApplicationFile.AppFileType;
import com.dradara.data.S3bAppFile;
import com.dradara.project.exception.ProjectException;

import java.io.IOException;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The two dirty flags are transient and never written to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "application", "filterFile", "dataset" })
public class BSWConfigImportDescriptor {

	@XmlElement(name = "Application", required = true)
	protected Application application;
	@XmlElement(name = "FilterFile", required = true)
	protected FilterFile filterFile;
	// DataSet reuses the Application type and may be absent.
	@XmlElement(name = "DataSet", required = false)
	protected Application dataset;
	@XmlAttribute(name = "BSWConfigId", required = true)
	protected BigInteger bswConfigId;
	@XmlTransient
	private boolean appIsDirty;
	@XmlTransient
	private boolean filterIsDirty;

	/**
	 * Gets the value of the application property.
	 * 
	 * @return possible object is
	 */
	public Application getApplication() {
		return application;
	}

	public Application getDataSet() {
		return dataset;
	}

	/**
	 * Sets the value of the application property.
	 * 
	 * @param value allowed object is
	 */
	public void setApplication(Application value) {
		this.application = value;
	}

	// HexFile, Kcf and DCU_Kcf use the with-info variant. Every other type is cast to S3bAppFile,
	// so any other subclass throws ClassCastException.
	public void setApplication(ApplicationFile value) throws IOException, ProjectException {
		Application app = new Application();
		if (value.getType().equals(AppFileType.HexFile) || value.getType().equals(AppFileType.Kcf)
				|| value.getType().equals(AppFileType.DCU_Kcf)) {
			app.setApplicationWithInfo(ObjectFactory.createApplicationWithInfo(value));
		} else {
			app.setApplicationWithoutInfo(ObjectFactory.createApplicationWithoutInfo((S3bAppFile) value));
		}
		this.application = app;
	}

	// For HexFile or Kcf the new dataset has neither variant set, but it still replaces the old
	// one. Other types must be S3bAppFile.
	public void setDataSetFile(ApplicationFile dsf) throws IOException, ProjectException {
		Application dataset = new Application();
		if (!dsf.getType().equals(AppFileType.HexFile) && !dsf.getType().equals(AppFileType.Kcf)) {
			dataset.setApplicationWithoutInfo(ObjectFactory.createApplicationWithoutInfo((S3bAppFile) dsf));
		}
		this.dataset = dataset;
	}

	/**
	 * Gets the value of the filterfile property.
	 * 
	 * @return possible object is
	 */
	public FilterFile getFilterFile() {
		return filterFile;
	}

	/**
	 * Sets the value of the filterfile property.
	 * 
	 * @param value allowed object is
	 */
	public void setFilterFile(FilterFile value) {
		this.filterFile = value;
		// Dereferences simpleFilterFile and the wrapped filter file, so value must carry both, or
		// a NullPointerException follows.
		this.filterFile.simpleFilterFile.setFilterFilePath(value.getFilterFile().getFilePath());
	}

	/**
	 * Gets the value of the bswConfigId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getBSWConfigId() {
		return bswConfigId;
	}

	/**
	 * Sets the value of the bswConfigId property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setBSWConfigId(BigInteger value) {
		this.bswConfigId = value;
	}

	public void setFilterFile(com.dradara.data.FilterFile filterFile) {
		FilterFile filter = new FilterFile();
		filter.setSimpleFilterFile(new SimpleFilterFile(filterFile));
		this.filterFile = filter;
	}

	// A filter file must be set first.
	public void setDefaultVisibility(boolean defaultVisibility) {
		filterFile.setDefaultVisibility(defaultVisibility);
	}

	public boolean isDirty() {
		return appIsDirty || filterIsDirty;
	}

	// An application must be set first. appIsDirty always takes the latest value.
	public void setAppDirty(boolean dirty) {
		this.application.setDirty(dirty);
		this.appIsDirty = dirty;
	}

	public void setFilterFileDirty(boolean dirty) {
		this.filterFile.setDirty(dirty);
		// filterIsDirty always takes the latest value, like the FilterFile's own flag.
		this.filterIsDirty = dirty;
	}

}
