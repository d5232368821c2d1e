/*
 * Maps the runtime class of a data source to the handler registered for it. A LinkedHashMap keeps
 * the handlers in the order they were added. Lookup from a selected object uses the exact class of
 * its data source, so a subclass instance does not match a handler registered under its
 * superclass.
 */
package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataSourceHandlerContainer {

	/**
	 * Keys match by Class equality; adding the same class again replaces the handler but keeps its
	 * first position.
	 */
	private Map<Class, IDataSourceHandler> dataSourceHandlers = new LinkedHashMap<>();

	public void addDataSourceHandler(Class ds, IDataSourceHandler dsh) {
		dataSourceHandlers.put(ds, dsh);
	}

	public void removeDataSource(Class ds) {
		dataSourceHandlers.remove(ds);
	}

	public IDataSourceHandler getDataSourceHandler(Class ds) {
		return dataSourceHandlers.get(ds);
	}

	public IDataSourceHandler getDataSourceHandler(ISelectedObject iso) {

		// Stays null when the selected object has no data source, so the lookup returns whatever
		// is stored under a null key.
		Class cs = null;

		if(iso.getDataSource() != null) {
			cs = iso.getDataSource().getClass();
		}

		return dataSourceHandlers.get(cs);
	}

	public Collection<IDataSourceHandler> getDataSourceHandlers() {
		// Returns the map's live values view, so later add or remove calls show through it.
		return dataSourceHandlers.values();
	}
}
