/*
 * Converts a data source path, given as string segments, into an MLS path.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public interface IDataSourceMLSHandler {

	String[] getMLSPath(String[] dsPath);

}
