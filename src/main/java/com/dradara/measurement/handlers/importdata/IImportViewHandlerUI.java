package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.IDisplayableChannel;

import java.util.List;
import java.util.Map;

/**
 * Interface for creating and recreating the ImportView UI
 */
public interface IImportViewHandlerUI {

	/**
	 * Shows the ImportView as a modal dialog
	 * 
	 * @param importedChannels The channels that are imported
	 * @param existingChannels The channels that are existing
	 * @param channelMapping the past channel mapping of imported channels (key) and existing channels (value)
	 * @return the ImportViewResult
	 */
	ImportViewResult showImportViewDialog(List<IDisplayableChannel> importedChannels, List<IDisplayableChannel> existingChannels,
			Map<IDisplayableChannel, IDisplayableChannel> channelMapping);

	/**
	 * Recreates the ImportView UI.
	 */
	void recreateUI();
}
