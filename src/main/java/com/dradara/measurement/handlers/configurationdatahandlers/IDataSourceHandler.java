/*
 * Gathers the collaborators for one data source type behind one access point. These are the UI
 * manager and the configuration, file, properties, search, channel and service handlers. It also
 * gives the supported selected-object classes and a per-data-source synchronizability test.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.service.IDSServiceHandler;

import java.util.List;

public interface IDataSourceHandler {
	IDataSourceUIManager getDataSourceUIManager();

	IDataSourceConfigurationHandler getDataSourceConfigurationHandler();

	IDataSourceConfigurationFileHandler getConfigurationFileHandler();

	IDSPropertiesHandler getDataSourcePropertiesHandler();

	List<Class> getSupportedSelectedObject();

	IDataSourceSearchHandler getSearchHandler();

	IChannelHandler getChannelHandler();

	IDSServiceHandler getServiceHandler();

	boolean isSynchronizable(IDataSource ds);
}
