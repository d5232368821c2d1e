/*
 * Builds the "KB CAN USB" folder of the connection tree. The native device scan runs first and
 * yields an empty list if linking fails. Each descriptor of CAN type 999 is then matched against
 * the scanned devices by comparing its description with the label "<name> on COM<port>". Matched
 * devices are removed from the scan list, and each remaining scanned device becomes a node with a
 * fresh descriptor. Children keep insertion order rather than being sorted.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.kbcanusb.KBCANUSBDeviceData;
import com.dradara.esra.comm.kbcanusb.KBCANUSBHelper;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.KBCANUSBConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class KBCANUSBConnectionDeviceUIProvider extends CanConnectionDeviceUIProvider {

	@Override
	public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor, List<Connection> connections) {
		ConnectionNode kbusbFolderNode = new ConnectionNode("KB CAN USB");
		List<KBCANUSBDeviceData> kbusbDevices = new ArrayList<>();
		try {
			kbusbDevices = new KBCANUSBHelper().getDevices();
		} catch (UnsatisfiedLinkError ule) {
			// native driver not available, no devices listed
		}
		List<KBCANUSBDeviceData> foundDevices = new ArrayList<>();
		// getting KBUSB devices from connection list in tab panel
		List<Integer> kbUSBTypes = new ArrayList<>();
		kbUSBTypes.add(999);
		for (CanConnectionDescriptor connectionDescriptor : getConnectionsByCanTypeFromTabPanel(kbUSBTypes, connections,
				selectedDescriptor)) {
			KBCANUSBConnectionDescriptor canDescriptor = (KBCANUSBConnectionDescriptor) connectionDescriptor;
			KBUSBNode kbusbNode = null;
			// Example: a device named "X" on port 3 has the label "X on COM3" and matches only a
			// descriptor with exactly that description. A descriptor with a null description never
			// matches, and the loop stops at the first match.
			for (KBCANUSBDeviceData deviceData : kbusbDevices) {
				if (canDescriptor.getDescription() != null && canDescriptor.getDescription()
						.equals(deviceData.getName() + " on COM" + deviceData.getComPort())) {
					// The KBUSBNode constructor overwrites the descriptor's CAN type, name and COM
					// port with the device's values.
					kbusbNode = new KBUSBNode(canDescriptor, deviceData);
					kbusbNode.setDeviceFound(true);
					// Selection is decided by comparing the device label with the selected
					// descriptor's description, not by descriptor equality.
					if (selectedDescriptor instanceof KBCANUSBConnectionDescriptor
							&& (deviceData.getName() + " on COM" + deviceData.getComPort())
									.equals(((KBCANUSBConnectionDescriptor) selectedDescriptor).getDescription())) {
						kbusbNode.setNodeFromCTab(true);
					}
					foundDevices.add(deviceData);
					break;
				}
			}
			// No scanned device matched, so the node is kept but marked as not found.
			if (kbusbNode == null) {
				// kb usb descriptor from connection, but device is not found
				kbusbNode = new KBUSBNode(canDescriptor, null);
				kbusbNode.setDeviceFound(false);
				if (canDescriptor.equals(selectedDescriptor)) {
					kbusbNode.setNodeFromCTab(true);
				}
			}
			// A descriptor equal to one already in the folder is not added again.
			if (!searchNode(kbusbFolderNode.children(), kbusbNode)) {
				kbusbFolderNode.add(kbusbNode);
			}
		}
		// scanned kb usb devices which are not connected in tab panel
		kbusbDevices.removeAll(foundDevices);
		for (KBCANUSBDeviceData deviceData : kbusbDevices) {
			// The empty descriptor is filled from the device data by the node constructor.
			KBUSBNode kbusbNode = new KBUSBNode(new KBCANUSBConnectionDescriptor(), deviceData);
			kbusbNode.setDeviceFound(true);
			kbusbFolderNode.add(kbusbNode);
		}
		return kbusbFolderNode;
	}

	@Override
	public AbstractDescriptorPanel createPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
		return null;
	}

	/**
	 * Scans the given child nodes in a linear pass and compares each user object with the node's
	 * descriptor using the descriptor's equals. It returns true at the first match and false for
	 * an empty enumeration. Every element must be a DefaultMutableTreeNode, or the cast fails.
	 */
	public boolean searchNode(Enumeration e, KBUSBNode usbNode) {
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (usbNode.getDescriptor().equals(node.getUserObject()))
				return true;
		}
		return false;
	}
}
