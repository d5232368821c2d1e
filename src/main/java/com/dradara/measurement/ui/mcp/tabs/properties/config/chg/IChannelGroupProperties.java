/*
 * Lets a channel group properties panel ask its owner which data sources it may offer.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chg;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public interface IChannelGroupProperties {
	public List<IDataSource> getDataSources();
}
