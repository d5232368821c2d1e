/*
 * Pairs a file with a MeasurementFileType; both are set only by the constructor and are read back
 * through getters with no setters.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;

import java.io.File;

public class FileWithType {
	
	private File file;
	private MeasurementFileType type;
	
	public FileWithType(File f, MeasurementFileType type) {
	    this.file = f;
	    this.type = type;
	}

	public File getFile() {
		return file;
	}

	public MeasurementFileType getType() {
		return type;
	}
	
	

}
