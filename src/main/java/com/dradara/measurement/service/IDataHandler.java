package com.dradara.measurement.service;

import com.dradara.data.Data;
import com.dradara.measurement.data.ErrorData;

/**
 * Receives measured values, either per channel or as a whole raw frame, and also error messages.
 */
public interface IDataHandler {
	/**
	 * Writes a value to the datahandler.
	 *
	 * @param channel The measurement channel
	 * @param value   The value to write
	 */
	void writeData(IMeasurementChannel channel, Data value);

	/**
	 * Writes the data of the given frame to all channels
	 *
	 * @param timeStamp
	 * @param frameID
	 * @param data
	 */
	void writeFrameData(long timeStamp, int frameID, byte[] data);

	void forwardErrorMessage(ErrorData data);

}
