/*
 * Receives the results of a frame measurement: raw bytes tagged with a frame id, plus error
 * reports given as text, text with an exception, or a message container.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.data.ErrorMessageContainer;

public interface IFrameDataHandler 
{
	void writeData(int frameId, byte[] data);
	void forwardErrorMessage(String message);
	void forwardErrorMessage(String message, Exception e);
	void forwardErrorMessage(ErrorMessageContainer emc, Exception e);
}
