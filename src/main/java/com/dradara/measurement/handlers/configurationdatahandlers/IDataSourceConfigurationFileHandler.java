package com.dradara.measurement.handlers.configurationdatahandlers;

/**
 * Marker type only. A caller must cast to a subinterface such as
 * IDataSourceConfigurationXMLFileHandler before it can read or write.
 */
public interface IDataSourceConfigurationFileHandler {

	// NOTE: no methods because there are different patterns for input like Files,
	// IConnection and so on
}
