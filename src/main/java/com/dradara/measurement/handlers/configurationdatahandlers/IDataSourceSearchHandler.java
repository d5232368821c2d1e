package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.List;

public interface IDataSourceSearchHandler {


	/**
	 * The third parameter is the concrete ChannelHandler class, not IChannelHandler.
	 */
	List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject object, ChannelHandler cd);

	/**
	 * Checks if a given selected object matches another selected object which shall
	 * be searched.
	 *
	 * @param selObject         the selected object which shall be a model for
	 *                          comparison
	 * @param selectionToSearch the selected object which shall be searched
	 * @return true if the objects match
	 */
	boolean compareISOForSearch(ISelectedObject selObject, ISelectedObject selectionToSearch);

}
