package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.measurement.service.IMeasurementChannel;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Serializable, so non-transient fields of implementations must themselves be
 * serializable, or serializing a handler fails.
 */
public interface IMeasurementFrameServicePropertyHandler extends Serializable {
	public String getName();
	public String getDescription();
	public String getDetailedDescription();
	public boolean isActivated();

	/**
	 * This method returns the list of error channels for error reporting.
	 * @return The list of error channels. Empty list if there is no error reporting.
	 */
	public List<IMeasurementChannel> getErrorChannels();
	
	/**
	 * This method returns the data handler for the property handler.
	 * @return The data handler object.
	 */
	public IFrameDataHandler getDataHandler();

	/**
	 * This method sets the data handler for the property handler.
	 * @param dataHandler Data handler.
	 */
	public void setDataHandler(IFrameDataHandler dataHandler);
}
