/*
 * Wraps the managed error channel of an SU06A data source as a selected object, and takes its name
 * and path from the managed channel.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class SU06AErrorChannelSO extends DataSourceSelectedObject {
	private final ManagedChannel managedChannel;

	public SU06AErrorChannelSO(ManagedChannel managedChannel, ChannelGroup chg, IDataSource ds) {
		super(chg, ds);
		this.managedChannel = managedChannel;
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return managedChannel;
	}

	@Override
	public String[] getPath() {
		return managedChannel.getPath();
	}

	@Override
	public String getName() {
		return managedChannel.getName();
	}
	public boolean isDeletable(){
		// Always false, so the error channel reports itself as not deletable; the other channel
		// selected objects shown do not override isDeletable.
		return false;
	}
}
