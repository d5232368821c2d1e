/*
 * Package-private holder grouping sniffed variable channels with a frame length and frame id,
 * without accessors.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;

import java.util.ArrayList;
import java.util.List;

class FrameNetvarServiceData {

	List<ISniffedVariableChannel> channels = new ArrayList<ISniffedVariableChannel>();
	int frameLength;
	int frameID;

}
