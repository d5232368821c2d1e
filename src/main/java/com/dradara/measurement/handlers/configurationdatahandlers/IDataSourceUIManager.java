/*
 * Supplies the resource panel, properties panel and MLS path providers for the UI.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public interface IDataSourceUIManager {
	IResourcePanelProvider getResourcePanelProvider();

	IPropertiesPanelProvider getPropertiesPanelProvider();

	IDataSourceMLSHandler getDataSourceMLSHandler();

}
