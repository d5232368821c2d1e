/*
 * Wraps a ManagedChannel as a selected object of type PROJECT_CHANNEL. It takes its data source
 * from that channel and forwards its path and name to it, while measurement configuration data and
 * connections are returned as null.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class ProjectChannelSO extends ProjectDataSourceSO  {
	private final ManagedChannel managedChannel;

	/**
	 * The channel's data source is read before the field is assigned, so a null channel fails
	 * here.
	 */
	public ProjectChannelSO(ManagedChannel channel, ChannelGroup chg) {
		super(chg,channel.getDataSource());
		managedChannel = channel;
	}

	@Override
	public Type getType() {
		return Type.PROJECT_CHANNEL;
	}

	public MeasurementConfigurationData getMeasurementConfigurationData() {
		return null;
	}

	public List<IConnectionDescriptor> getConnections() {
		return null;
	}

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
}
