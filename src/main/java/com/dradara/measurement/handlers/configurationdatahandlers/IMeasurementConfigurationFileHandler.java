package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IMeasurementConfigurationFileHandler {

	/**
	 * This method writes the MeasurementContainer into the file with the help of
	 * the FileManager. IPregressListeners are informed via the FileManager.
	 *
	 * @param container
	 * @param f
	 * @param fd
	 * @param fm
	 * @param monitor
	 * @throws IOException
	 */
	void write(MeasurementContainer container, MeasurementFileType fd, File f, IProgressListener monitor,
			FileManager fm) throws IOException;

	/**
	 * This method reads the file into the container with the measurement
	 * data. IPregressListeners are informed via the FileManager.
	 *
	 * @param container
	 * @param file
	 * @param monitor
	 * @param fm
	 * @throws IOException
	 */
	void read(MeasurementContainer container, File file, IProgressListener monitor, FileManager fm) throws IOException;

	/**
	 * Returns all supported format descriptors. This is a list of all format
	 * descriptors which could be written / read by the handler
	 * 
	 * @return
	 */
	List<MeasurementFileType> getSupportedFileDescriptors();

	/**
	 * This list is the default source of the Save as entries. It is kept apart from
	 * getSupportedFileDescriptors, which covers everything readable or writable.
	 */
	List<MeasurementFileType> getFileDescriptors();
	
	/**
	 * List of descriptors shown in the "Save as" menu.
	 * In case handler supports older file format (readonly)
	 */
	default List<MeasurementFileType> getFileDescriptorsForSave() {
		// Overriding is needed only when some listed formats must stay read-only.
		return getFileDescriptors();
	}

	List<MeasurementFileType> getConfigurationFileDescriptors();

	/**
	 * List of descriptors shown in the "Save as" menu.
	 * In case handler supports older file format (readonly)
	 */
	default List<MeasurementFileType> getConfigurationFileDescriptorsForSave() {
		return getConfigurationFileDescriptors();
	}	

	/**
	 * A single descriptor, unlike the list-returning methods above.
	 */
	MeasurementFileType getDataFileDescriptor();

	boolean isSupported(File f);
	
	String getVersion();

}
