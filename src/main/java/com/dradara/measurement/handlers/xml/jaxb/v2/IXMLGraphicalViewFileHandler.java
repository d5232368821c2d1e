/*
 * Declares a handler that writes measurement configuration data to an in-memory byte stream and
 * reads a DisplayConfiguration back from a configuration file; getFileName reports the file name
 * it uses.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;

public interface IXMLGraphicalViewFileHandler {

	String DISPLAY_CONFIGURATION_FILE_NAME = "dc.cfg";

	String getFileName();

	void write(KBByteArrayOutputStream os,
			MeasurementConfigurationData measurementConfigurationData);

	DisplayConfiguration read(MeasurementContainer measurementContainer,
			File configurationFile, MeasurementConfigurationData measurementConfigurationData);

}
