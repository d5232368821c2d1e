/*
 * Holds one service's frame descriptors keyed by frame id. The getter returns the live map, which
 * callers fill directly.
 */
package com.dradara.measurement.service;

import java.util.HashMap;

public class ServiceDataDescriptor {

	private HashMap<Integer, FrameDataDescriptor> frameIdToIParseInfo = new HashMap<Integer, FrameDataDescriptor>();

	public HashMap<Integer, FrameDataDescriptor> getFrameIdToIParseInfo() {
		return frameIdToIParseInfo;
	}

}
