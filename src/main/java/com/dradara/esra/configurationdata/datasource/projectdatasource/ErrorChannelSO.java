/*
 * Wraps one ManagedChannel as an ERROR_CHANNEL node of the project data source tree. It reads its
 * path and name from that channel on every call, so they follow the channel's current values.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class ErrorChannelSO extends ProjectDataSourceSO {

	private final ManagedChannel managedChannel;

	public ErrorChannelSO(ManagedChannel managedChannel, ChannelGroup chg, IDataSource ds) {
		super(chg, ds);
		this.managedChannel = managedChannel;
	}

	@Override
	public Type getType() {
		return Type.ERROR_CHANNEL;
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

	/**
	 * Error channel nodes always report that they cannot be deleted.
	 */
	public boolean isDeletable() {
		return false;
	}
}
