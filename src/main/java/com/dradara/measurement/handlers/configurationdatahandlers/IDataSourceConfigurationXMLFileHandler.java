package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;

/**
 * The file name and write/read for one data source type. The same MeasurementIDProvider type is
 * used in both directions.
 */
public interface IDataSourceConfigurationXMLFileHandler extends IDataSourceConfigurationFileHandler {
	String getFileName();

	/**
	 * this method shall implement the write behavior for the matching dataSource
	 * 
	 * @param outputStream the output stream to write to
	 * @param ds           the dataSource to write
	 * @param idProvider   the id provider for identifying elements
	 * @param mcd          the MeasurementConfigurationData where the datasource
	 *                     comes from. Can be used for mappings. Can be null.
	 */
	void write(KBByteArrayOutputStream outputStream, IDataSource ds, MeasurementIDProvider idProvider,
			MeasurementConfigurationData mcd);

	/**
	 * Unlike write, read receives no configuration data. It returns the data source it builds
	 * instead of writing an existing one.
	 */
	IDataSource read(MeasurementContainer container, File file, MeasurementIDProvider idProvider,
			FileManager fileManager);

}
