/*
 * Builds the "IXXAT" folder of the connection tree from two sources. The first is the IXXAT
 * descriptors that the inherited helper returns for CAN type 23 from the connections and the
 * selected descriptor. The second is the devices reported by the native IXXAT scan. Nodes are
 * keyed by serial number, so a descriptor and a scanned device with the same serial become one
 * node, which is marked as found. Descriptors with no scanned device stay unmarked. Children are
 * added in ascending serial-string order.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.directcan.IXXATPort;
import com.dradara.esra.comm.directcan.IxxatDeviceData;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.IxxatConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IxxatConnectionDeviceUIProvider extends CanConnectionDeviceUIProvider {

	@Override
	public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor, List<Connection> connections) {
		ConnectionNode ixxatFolderNode = new ConnectionNode("IXXAT");
		List<Integer> ixxatTypes = new ArrayList<>();
		ixxatTypes.add(23);
		// The TreeMap removes duplicate serials and sorts keys as strings, so serial "100" is
		// placed before "99".
		Map<String, IxxatNode> allNodes = new TreeMap<>();
		// getting IXXAT devices from connection list in tab panel
		for (CanConnectionDescriptor connFromTabPanel : getConnectionsByCanTypeFromTabPanel(ixxatTypes, connections, selectedDescriptor)) {
			// The cast assumes every descriptor returned for type 23 is an
			// IxxatConnectionDescriptor; any other class throws ClassCastException.
			IxxatConnectionDescriptor ixxatConnFromTabPanel = (IxxatConnectionDescriptor) connFromTabPanel;
			IxxatNode ixxatNode = new IxxatNode(ixxatConnFromTabPanel);
			checkDefaultConnection(ixxatNode, ixxatConnFromTabPanel, connections);
			// Only the node whose descriptor equals the selected descriptor is flagged.
			if (connFromTabPanel.equals(selectedDescriptor)) {
				ixxatNode.setNodeFromCTab(true);
			}
			// If two descriptors share a serial, the later one replaces the earlier node.
			allNodes.put(ixxatConnFromTabPanel.getSerialNum(), ixxatNode);
		}
		// scanning for IXXAT devices
		List<IxxatDeviceData> ixxatDevices = new ArrayList<>();
		try {
			// If the native library cannot be linked, the list stays empty, so only configured
			// nodes appear and none is marked found.
			ixxatDevices = IXXATPort.getDevices();
		} catch (UnsatisfiedLinkError ule) {
			// native driver not available, no devices listed
		}
		for (IxxatDeviceData xdd : ixxatDevices) {
			// A scanned serial not yet in the map gets a new descriptor, named from the device
			// description.
			if (!allNodes.containsKey(xdd.getSerialNumber())) {
				IxxatConnectionDescriptor desc = new IxxatConnectionDescriptor();
				desc.setCanType(CanConnectionDescriptor.IXXAT);
				desc.setSerialNum(xdd.getSerialNumber());
				desc.setName(xdd.getDescription());
				IxxatNode foundDeviceNode = new IxxatNode(desc);
				// Default-connection marking applies to newly scanned devices as well.
				checkDefaultConnection(foundDeviceNode, desc, connections);
				foundDeviceNode.setDeviceFound(true);
				allNodes.put(desc.getSerialNum(), foundDeviceNode);
			} else {
				// A configured node keeps its own descriptor and is only marked as found.
				allNodes.get(xdd.getSerialNumber()).setDeviceFound(true);
			}
		}
		// adding all device nodes to the folder node
		for (IxxatNode devNode : allNodes.values()) {
			ixxatFolderNode.add(devNode);
		}
		return ixxatFolderNode;
	}

	@Override
	public AbstractDescriptorPanel createPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
		// No descriptor panel is offered for IXXAT entries; callers receive null.
		return null;
	}

	@Override
	public void okAction(AbstractDescriptorPanel descriptorPanel, IConnectionDescriptor descriptor) {
		return;
	}

	@Override
	public boolean isOkButtonEnabled() {
		return true;
	}

}
