/*
 * Selection wrapper for a whole expression data source within a channel group.
 */
package com.dradara.measurement.configurationdata.datasource.expression.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;

public class ExpressionDataSourceSO extends DataSourceSelectedObject implements IExpressionSO {
	private ExpressionDataSource ds;
	
	public ExpressionDataSourceSO(ChannelGroup chg, ExpressionDataSource ds) {
		super(chg, ds);
		this.ds = ds;
	}

	@Override
	public String[] getPath() {
		// Builds a one-element path from the source's name, unlike the channel selection, whose
		// path comes from its managed channel.
		return new String[] { ds.getName() };
	}
}
