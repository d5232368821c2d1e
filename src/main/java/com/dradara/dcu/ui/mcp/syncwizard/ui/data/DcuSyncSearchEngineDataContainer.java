/*
 * Bundles a SearchEngine, an ISelectedObject and a DataSourceHandlerContainer, all handed in
 * through the constructor, so that a DcuChannelPairData can carry them as one value; only the
 * selected object can be replaced afterwards.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui.data;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.handlers.searchengine.SearchEngine;

public class DcuSyncSearchEngineDataContainer {
	
	private SearchEngine se;
	private ISelectedObject iso;
	private DataSourceHandlerContainer dshc;
	
	/**
	 * Stores the three references exactly as passed, with no null checks.
	 */
	public DcuSyncSearchEngineDataContainer(SearchEngine se, ISelectedObject iso, DataSourceHandlerContainer dshc){
		this.se = se;
		this.iso = iso;
		this.dshc = dshc;
	}

	/**
	 * @return the se
	 */
	public SearchEngine getSearchEngine() {
		return se;
	}

	/**
	 * @return the iso
	 */
	public ISelectedObject getIso() {
		return iso;
	}

	/**
	 * @return the dshc
	 */
	public DataSourceHandlerContainer getDshc() {
		return dshc;
	}

	/**
	 * @param iso the iso to set
	 */
	public void setIso(ISelectedObject iso) {
		this.iso = iso;
	}
}
