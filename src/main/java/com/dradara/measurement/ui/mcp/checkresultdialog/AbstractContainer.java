package com.dradara.measurement.ui.mcp.checkresultdialog;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

/**
 * Each entry pairs a message with a configuration change, and apply must carry out what getMessage
 * describes.
 */
public abstract class AbstractContainer {

	/**
	 * Generates the message text for this entry
	 * 
	 * @return the message text
	 */
	public abstract String getMessage();

	/**
	 * Modifies the given {@link MeasurementConfigurationData} to perform the
	 * adjustments described in the message of this entry
	 * 
	 * @param data
	 *            the configuration data to modify
	 */
	public abstract void apply(MeasurementConfigurationData data);

}
