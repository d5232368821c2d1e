package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;

/**
 * This interface defines the common functions of the expressions tab panels.
 */
public interface IExpressionsTabPanel
{
	/**
	 * Each call gets a channel group together with a managed channel.
	 */
	public void addNewData(ChannelGroup chg, ManagedChannel mc);

	public void updateCurrentData(ChannelGroup chg, ManagedChannel mc);

	public void deleteData(ChannelGroup chg, ManagedChannel mc);

	public boolean checkCurrentChanges();
}
