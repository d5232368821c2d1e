package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The GtmDataSourceSearchHandler provides the methods which are needed to use
 * the search capabilities.
 */
public class GtmDataSourceSearchHandler implements IDataSourceSearchHandler {

	/**
	 * This method returns all channels which are compatible to the given iso. The
	 * gtm data source provides no channels here, so the list is always empty.
	 * 
	 * @param properties The measurement properties
	 * @param selectedObject The selected object to search for
	 * @param channelHandler The channel handler
	 * @return An empty list
	 */
	@Override
	public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject,
			ChannelHandler channelHandler) {
		// A fresh list is returned on every call. A caller can modify it without affecting later
		// results.
		return new ArrayList<>();
	}

	/**
	 * Compares two new empty channels. If it is the same channel return true (if
	 * the same object search can be stopped). If it is not the same object the
	 * method should return false and the data source search will be not stopped.
	 * 
	 * @param newISO The new selected object
	 * @param oldISO The old selected object
	 * @return Always true
	 */
	@Override
	public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
		// Because every pair counts as the same channel, even two different objects, the search
		// stops at the first comparison.
		return true; // gtm has only two channel types and the same can be used for both, so
						// always return true.
	}
}
