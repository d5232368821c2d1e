package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.List;

/**
 * MLSHelper for displayable channels. Short names are keyed by the displayable channel's id.
 */
public class DisplayMLSHelper extends MLSHelper<IDisplayableChannel> {

	@Override
	protected IDataSource getDataSource(Object channel) {
		return ((IDisplayableChannel) channel).getChannel().getDataSource();
	}

	@Override
	protected String[] getPath(Object channel) {
		return ((IDisplayableChannel) channel).getPath();
	}

	@Override
	protected int getId(Object channel) {
		return ((IDisplayableChannel) channel).getId();
	}

	@Override
	public void createShortNames(List<IDisplayableChannel> channels, IMLSHandler mlsHandler) {
		createShortNamesGeneric(channels, mlsHandler);
	}

	/**
	 * Falls back to the channel name when no short name exists for its id.
	 */
	@Override
	public String getShortName(IDisplayableChannel channel) {
		String shortName = shortNames.get(channel.getId());
		return shortName != null ? shortName : channel.getName();
	}

	/**
	 * The whole localized path joined with dots, e.g. "Project.Board1.Speed".
	 */
	public String getFullName(IDisplayableChannel channel, IMLSHandler mlsHandler) {
		return String.join(".", mlsHandler.getLocalizedPath(getDataSource(channel), getPath(channel)));
	}
}
