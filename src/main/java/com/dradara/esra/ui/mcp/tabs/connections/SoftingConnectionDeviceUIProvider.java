/*
 * Builds the Softing folder, whose label comes from the resource bundle key "Softing_devices".
 * Scanned Softing devices are matched with descriptors of CAN types 10 or 15 by serial number,
 * which is taken from the device's full name. A matched node gets the device data copied into its
 * descriptor. An unmatched descriptor gives a not-found node, and each leftover scanned device
 * gives a node with a fresh descriptor. Default-connection marking runs for every node, and
 * children keep insertion order.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.directcan.Softing;
import com.dradara.esra.comm.directcan.SoftingDeviceData;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.SoftingConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class SoftingConnectionDeviceUIProvider extends CanConnectionDeviceUIProvider {

	@Override
	public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor, List<Connection> connections) {
		ConnectionNode softingFolderNode = new ConnectionNode(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/connection/ConnectionResourceBundle").getString("Softing_devices"));
		List<Integer> canTypes = new ArrayList<>();
		canTypes.add(10);
		canTypes.add(15);
		List<SoftingDeviceData> softingDevices = new Softing().getDevices();
		List<SoftingDeviceData> foundSoftingDevices = new ArrayList<>();
		// getting device list from connection list in tab panel
		for (CanConnectionDescriptor connectionDescriptor : getConnectionsByCanTypeFromTabPanel(canTypes, connections, selectedDescriptor)) {
			SoftingConnectionDescriptor softingConnDescriptor = (SoftingConnectionDescriptor) connectionDescriptor;
			SoftingNode softingNode = null;
			for (SoftingDeviceData softingDeviceData : softingDevices) {
				// Example: a full name "A#7" yields serial "7"; a name without "#" yields null and
				// never matches.
				String serialNum = SoftingNode.getSerialNumFromFullname(softingDeviceData.getFullName());
				// The loop does not stop at a match: every scanned device with this serial creates
				// a node, the last one is kept, and all of them are recorded as found.
				if (serialNum != null && serialNum.equals(softingConnDescriptor.getSerialNum())) {
					softingNode = new SoftingNode(softingConnDescriptor, softingDeviceData);
					softingNode.setDeviceFound(true);
					foundSoftingDevices.add(softingDeviceData);
					// Selection is decided by comparing serial numbers, not by descriptor
					// equality.
					if (selectedDescriptor instanceof SoftingConnectionDescriptor && serialNum.equals(((SoftingConnectionDescriptor) selectedDescriptor).getSerialNum())) {
						softingNode.setNodeFromCTab(true);
					}
				}
			}
			if (softingNode == null) {
				// softing descriptor from connection, but device is not found
				softingNode = new SoftingNode(softingConnDescriptor, null);
				softingNode.setDeviceFound(false);
			}
			// The check uses the original descriptor, which is also the node's user object.
			checkDefaultConnection(softingNode, connectionDescriptor, connections);
			softingFolderNode.add(softingNode);
		}
		// scanned softing devices which are not connected in tab panel
		softingDevices.removeAll(foundSoftingDevices);
		for (SoftingDeviceData softingDeviceData : softingDevices) {
			SoftingNode softingNode = new SoftingNode(new SoftingConnectionDescriptor(), softingDeviceData);
			softingNode.setDeviceFound(true);
			// The user object is the new SoftingConnectionDescriptor passed to the constructor, so
			// the cast holds.
			checkDefaultConnection(softingNode, (SoftingConnectionDescriptor) softingNode.getUserObject(), connections);
			softingFolderNode.add(softingNode);
		}
		return softingFolderNode;
	}

	@Override
	public AbstractDescriptorPanel createPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
		return null;
	}

}
