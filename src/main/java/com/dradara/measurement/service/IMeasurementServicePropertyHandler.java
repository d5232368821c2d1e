/*
 * Serializable contract for a property handler: name and descriptions, an activation flag, its
 * error channels, and a get/set pair for the data handler it works with.
 */
package com.dradara.measurement.service;

import java.io.Serializable;
import java.util.List;

/**
 * This is the measurementservice property handler interface.
 */
public interface IMeasurementServicePropertyHandler extends Serializable {
	public String getName();

	public String getDescription();

	public String getDetailedDescription();

	public boolean isActivated();

	public List<IMeasurementChannel> getErrorChannels();

	public IDataHandler getDataHandler();

	public void setDataHandler(IDataHandler handler);
}
