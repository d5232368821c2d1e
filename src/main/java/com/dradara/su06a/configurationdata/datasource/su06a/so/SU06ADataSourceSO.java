/*
 * Represents the SU06A data source itself as a selected object. Its path holds only the data
 * source name, one level above the two-part folder paths.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class SU06ADataSourceSO extends DataSourceSelectedObject {

	public SU06ADataSourceSO(ChannelGroup chg, IDataSource dataSource) {
		super(chg, dataSource);
	}

	@Override
	public String[] getPath() {
		return new String[]{ dataSource.getName() };
	}

}
