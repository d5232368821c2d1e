/*
 * Tree node for a KB CAN USB descriptor. When device data is given, the constructor changes the
 * passed descriptor itself: it sets the CAN type to KB_USB and copies the device's name and COM
 * port. With null data the descriptor is left untouched.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.kbcanusb.KBCANUSBDeviceData;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.MarkedConnectionNode;

public class KBUSBNode extends MarkedConnectionNode {

	private final CanConnectionDescriptor descriptor;
	@SuppressWarnings("unused")
	private final KBCANUSBDeviceData deviceData;

	public KBUSBNode(CanConnectionDescriptor descriptor, KBCANUSBDeviceData deviceData) {
		super(descriptor);
		this.descriptor = descriptor;
		this.deviceData = deviceData;
		// Null device data marks a configured descriptor with no scanned device.
		if (deviceData != null) {
			descriptor.setCanType(CanConnectionDescriptor.KB_USB);
			descriptor.setName(deviceData.getName());
			descriptor.setComPort(deviceData.getComPort());
		}
	}

	public CanConnectionDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return descriptor.getDescription();
	}
}
