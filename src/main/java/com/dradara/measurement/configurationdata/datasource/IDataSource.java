/*
 * Serializable description of a data source: its files, a settable name and a description.
 */
package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public interface IDataSource extends Serializable, IMeasurementElement {

    public List<File> getFiles();

    public String getName();

    public void setName(String name);

    public String getDescription();

    /**
     * By default the information text is empty and the source is not global; ExpressionDataSource
     * overrides isGlobal with its own flag.
     */
    public default String getInformation() {
		return "";
	}
    
    public default boolean isGlobal() {
    	return false;
    }
}
