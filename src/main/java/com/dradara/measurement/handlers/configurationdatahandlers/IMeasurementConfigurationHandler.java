package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.List;

/**
 * Name checks and renames report through RENAME_RETURN_VALUES instead of throwing. Creation is the
 * method here declared to throw.
 */
public interface IMeasurementConfigurationHandler {

	/**
	 * OK is the only success value. Every other value means the name was not accepted or the
	 * rename did not happen.
	 */
	public enum RENAME_RETURN_VALUES {
		INVALID_PARAMETERS, INVALID_NAME, NAME_CONFLICT, CANNOT_BE_RENAMED, OK
	}

	/**
	 * Matched as a whole, the name must start with an ASCII letter. For example, "Bus_1" and "Bus
	 * 1" match, while "1Bus" and "_Bus" do not. There is no length limit.
	 */
	public static final String DATA_SOURCE_NAME_PATTER = "[A-Za-z][\\p{Blank}-0-9A-Za-z_]*";

	/**
	 * This method creates a new measurement data Config dataContainer initiated with
	 * the MeasurementProperties. The method have to ensure that there is at
	 * least ConfigurationDataSource which has a ConfigurationName. If the properties
	 * can not be fulfilled an exception will be thrown. The method is responsible to
	 * initiate the datafiles of the container to ensure that there is a valid
	 * datafile where data can be written into.
	 *
	 * @param properties The input data
	 * @return
	 * @throws ConfigurationException
	 */
	MeasurementConfigurationData createNewMeasurementConfigurationData(MeasurementProperties properties,
																	   MeasurementConfigurationController measurementConfigurationController)
			throws ConfigurationException;

	/**
	 * Add a DataSource to the Configuration. The dataSource is added as:
	 * configuration.listOfDataSources.add
	 *
	 * @param measurementConfigurationData The actual mcd model
	 * @param dataSource                   The data source to be added
	 */
	void addDataSource(MeasurementConfigurationData measurementConfigurationData, IDataSource dataSource);

	/**
	 * This method removes a a datasource from
	 * measurementConfigurationData.listOfDynamicDataSources. The remove may not
	 * fail because the is already checked. The mcdm and also the modell will be
	 * informed via addRemoveEvent.
	 * 
	 * The method returns a list of ChannelGroups which nmust be removed, because
	 * they would be empty after the remove of the datasource.
	 * 
	 * @param mcdm
	 * @param toRemove
	 */
	List<ChannelGroup> removeDataSource(MeasurementConfigurationPanelMediator mcdm, IDataSource toRemove);

	/**
	 * Checks if a valid name for a DataSource can be provided.
	 *
	 * @param measurementConfigurationData The actual mcd model
	 * @param name                         The desired Name
	 */
	RENAME_RETURN_VALUES checkDataSourceName(MeasurementConfigurationData measurementConfigurationData, String name);

	/**
	 * Changes the name of a DataSource but checks also if a valid name can be
	 * provided.
	 *
	 * @param mcd       The actual MeasurementConfigurationData model
	 * @param ds        The datasource
	 * @param container The container where factories can be found
	 */
	RENAME_RETURN_VALUES renameDataSource(MeasurementProperties properties,
			DataSourceHandlerContainer container, MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, IDataSource ds, String old);

	/**
	 * Sets the name of the MeasurementConfigurationData. It is important that the
	 * name is pointing to a valid "kbt"-file. It can not have any path in it. The
	 * model will be informed / affected via addModificationEvent.
	 *
	 * @param mcd The actual MeasurementConfigurationData
	 * @param name
	 */
	void setConfigurationName(MeasurementConfigurationData mcd, String name);

	/**
	 * Sets the measurement configuration description. Description is not allowed to
	 * be null value, except the first time after opening a Configuration
	 * which is written in an old format.
	 *
	 * @param mcd The actual MeasurementConfigurationData
	 * @param description
	 */
	void setConfigurationDescription(MeasurementConfigurationData mcd, String description);

	/**
	 * Works on the whole measurement container rather than a single configuration data object.
	 */
	void setupPrintingProperties(MeasurementContainer measurementContainer);

}
