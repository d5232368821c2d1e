/*
 * Declares the configuration operations for data sources. These are: creating one from properties
 * alone or together with a configuration handler, configuration data and file; asking whether it
 * may be renamed or deleted; renaming and deleting it; checking whether a channel name is
 * reserved; and vetting the addition of a data source to a channel group. The vetting step signals
 * refusal by throwing MeasurementException. Three default methods let implementers skip update
 * handling and option selection.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.io.File;
import java.util.List;

public interface IDataSourceConfigurationHandler {

	/**
	 * Both creation overloads take a FileManager and return a CreateDatasourceResult; the second
	 * adds the configuration handler, the configuration data and a file.
	 */
	CreateDatasourceResult createDataSource(MeasurementProperties properties, FileManager fileManager);

	CreateDatasourceResult createDataSource(MeasurementProperties properties, IMeasurementConfigurationHandler mch,
			MeasurementConfigurationData mcd, File file, FileManager fileManager);

	boolean canBeRenamed(MeasurementProperties properties, IDataSource ds);

	boolean canBeDeleted(MeasurementProperties properties, IDataSource ds);

	void renameDataSource(MeasurementConfigurationData mcd, IDataSource ds, String name);

	boolean checkChannelNameReserved(String name);

	void checkDataSourceAdding(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, IDataSource ds, ChannelGroup chg)
			throws MeasurementException;

	void applyDataSourceNameRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, IDataSource ds, IDataSource old,
			String name, MeasurementProperties properties);

	void deleteDataSource(IDataSource ds, MeasurementConfigurationPanelMediator mediator);

	/**
	 * The default does nothing, so implementers without update handling need not override it.
	 */
	default void perfomUpdate(MeasurementContainer meascont,
									MeasurementConfigurationController measurementConfigurationController, ChannelChangeContainer channelChangeContainer) {
		// do nothing
	}

	/**
	 * The default returns null rather than an empty list, so callers must null-check before
	 * iterating.
	 */
	default List<Object> getOptions(MeasurementConfigurationData mcd) {
		return null;
	}

	/**
	 * The default ignores the selected option, matching getOptions, which by default returns null.
	 */
	default void apply(MeasurementConfigurationData mcd, Object selectedOption) {
		// do nothing
	}
}
