/*
 * Represents the folder that holds an SU06A error channel. Its display name is looked up in the
 * SU06A resource bundle, while its path uses a fixed key, and the error channel is kept for
 * getErrorChannel.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.util.KBResourceBundle;

public class SU06AErrorFolderSO extends DataSourceSelectedObject{

	private final SU06AErrorChannel errorChannel;

	public SU06AErrorFolderSO( SU06AErrorChannel errorChannel, ChannelGroup chg, IDataSource dataSource){
		super(chg, dataSource);
		this.errorChannel = errorChannel;
	}

	@Override
	public String getName() {
		// The bundle key has no '#', in the same way that SU06AOutputFolder strips the '#' from
		// its own key before the lookup.
		return KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString("Error_channel_folder");
	}

	public SU06AErrorChannel getErrorChannel() {
		return errorChannel;
	}
	@Override
	public String[] getPath() {
		// The second part of the path is the unlocalized key "#Error_channel_folder" rather than
		// the localized name from getName, so the path stays the same whatever the language.
		return new String[] {dataSource.getName(), getKey()};
	}
	public String getKey(){
		return "#Error_channel_folder";
	}
}
