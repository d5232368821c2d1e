/*
 * Presents the error channel group as an ERROR_CHANNELS node of the project data source tree. It
 * carries no managed channel of its own. Its name and path come from the ErrorChannels object it
 * wraps and from that object's folder.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public class ErrorChannelsSO extends ProjectDataSourceSO {

	private ErrorChannels errorChannels;

	public ErrorChannelsSO(ChannelGroup chg, IDataSource ds, ErrorChannels errorChannels) {
		super(chg, ds);
		this.errorChannels = errorChannels;
	}

	public ErrorChannels getErrorChannels() {
		return errorChannels;
	}

	public MeasurementConfigurationData getMeasurementConfigurationData() {
		return null;
	}

	public List<IConnectionDescriptor> getConnections() {
		return null;
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return null;
	}

	@Override
	public Type getType() {
		return Type.ERROR_CHANNELS;
	}

	@Override
	public String[] getPath() {
		// Builds a path of three elements: the data source name, the folder name of the folder
		// type, then the fixed group name. The last element is always "#Error_channels".
		return new String [] {dataSource.getName(),  errorChannels.getFolder().getFolderType().getFolderName(), errorChannels.getName()};
	}
	
	@Override
	public String getName() {
		return errorChannels.getName();
	}
}
