/*
 * Tree node for a Softing descriptor. When device data is given, the constructor copies the
 * device's Softing type, channel name, serial and full name into the passed descriptor. The label
 * is the descriptor's description, or "No data" for a null descriptor.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.directcan.SoftingDeviceData;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.MarkedConnectionNode;

public class SoftingNode extends MarkedConnectionNode {

	private final CanConnectionDescriptor descriptor;
	private final SoftingDeviceData deviceData;

	public SoftingNode(CanConnectionDescriptor descriptor, SoftingDeviceData deviceData) {
		super(descriptor);
		this.descriptor = descriptor;
		this.deviceData = deviceData;
		if (deviceData != null) {
			descriptor.setCanType(deviceData.getSoftingType());
			descriptor.setName(deviceData.getChannelName());
			descriptor.setSerialNum(getSerialNumFromFullname(deviceData.getFullName()));
			// The device's full name is stored as the driver version.
			descriptor.setDriverVersion(deviceData.getFullName()); 
		}
	}

	@Override
	public String toString() {
		return descriptor != null ? descriptor.getDescription() : "No data";
	}

	/**
	 * Splits the full name on "#" and returns the second piece, or null if there is none. For
	 * example, "A#7#B" gives "7", while "A" or "A#" gives null because split drops trailing empty
	 * pieces. A null argument throws NullPointerException.
	 */
	public static String getSerialNumFromFullname(String fullName) {
		String[] split = fullName.split("#");
		if (split.length > 1) {
			return split[1];
		}
		return null;
	}
}
