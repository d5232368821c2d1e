/*
 * Selection wrapper for one managed channel of an expression data source within a channel group;
 * the group and source go to the base class, while the kept managed channel supplies both the path
 * and the expression channel.
 */
package com.dradara.measurement.configurationdata.datasource.expression.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;

public class ExpressionChannelSO extends DataSourceSelectedObject implements IExpressionSO {
	private ManagedChannel mc;
	
	public ExpressionChannelSO(ChannelGroup chg, ExpressionDataSource ds, ManagedChannel mc) {
		super(chg, ds);
		this.mc = mc;
	}
	
	public ExpressionChannel getExpressionChannel()  {
		// Casts the managed channel's channel, so it throws ClassCastException if that channel is
		// not an ExpressionChannel.
		return (ExpressionChannel) mc.getChannel();
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return mc;
	}

	@Override
	public String[] getPath() {
		return mc.getPath();
	}
}
