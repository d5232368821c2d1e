/*
 * Wraps a managed channel chosen in an SU06A digital folder as a selected object tied to a channel
 * group and to the data source. The name and the path both come from the managed channel, and the
 * digital folder is kept for getFolder.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalFolder;

public class SU06ADigitalChannelSO extends DataSourceSelectedObject {
	private final ManagedChannel managedChannel;
	private final SU06ADigitalFolder folder;

	public SU06ADigitalChannelSO(ManagedChannel managedChannel, ChannelGroup chg, SU06ADataSource sU06ADataSource, SU06ADigitalFolder folder) {
		super(chg, sU06ADataSource);
		this.managedChannel = managedChannel;
		this.folder = folder;
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return managedChannel;
	}

	@Override
	public String[] getPath() {
		// The path is the managed channel's own path, not one built from the data source and
		// folder names as SU06ADigitalFolderSO builds its path.
		return managedChannel.getPath();
	}

	@Override
	public String getName() {
		return managedChannel.getName();
	}

	public SU06ADigitalFolder getFolder() {
		return folder;
	}

}
