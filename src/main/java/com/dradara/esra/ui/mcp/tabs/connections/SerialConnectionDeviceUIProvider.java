/*
 * Builds the serial-device folder, whose label comes from the resource bundle key
 * "Serial_devices". Serial descriptors from the connections, plus a selected serial descriptor,
 * are keyed by port name in a TreeMap. The ports are then rescanned: known ports are marked found
 * and unknown ports get new descriptors. Nodes are added in ascending port-name order. Unlike the
 * CAN providers, this one supplies an editing panel.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.comm.SerialDevice;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.configurationdata.connection.SerialConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;
import com.dradara.util.KBResourceBundle;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SerialConnectionDeviceUIProvider extends AbstractDeviceUIProvider {

	@Override
	public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor, List<Connection> connections) {
		ConnectionNode serialFolderNode = new ConnectionNode(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/connection/ConnectionResourceBundle").getString("Serial_devices"));
		Map<String, SerialNode> allNodes = new TreeMap<>();
		// getting device list from connection list in tab panel
		for (SerialConnectionDescriptor connFromTabPanel : getSerialConnectionsFromTabPanel(connections, selectedDescriptor)) {
			SerialNode panelDeviceNode = new SerialNode(connFromTabPanel);
			if (connFromTabPanel.equals(selectedDescriptor)) {
				panelDeviceNode.setNodeFromCTab(true);
			}
			// If two descriptors share a port, the later one replaces the earlier one. Because the
			// source is a HashSet, which one survives is not defined.
			allNodes.put(connFromTabPanel.getPort(), panelDeviceNode);
		}
		// scanning for devices
		SerialDevice.rescanPorts(false);
		for (SerialPortInformation pi : SerialDevice.getSerialPorts()) {
			// Scanned ports are matched to configured descriptors only by port name.
			if (!allNodes.containsKey(pi.getCommName())) {
				SerialConnectionDescriptor desc = new SerialConnectionDescriptor();
				desc.setPort(pi.getCommName());
				desc.setName(pi.getName());
				desc.initValues();
				SerialNode foundDeviceNode = new SerialNode(desc);
				foundDeviceNode.setDeviceFound(true);
				allNodes.put(desc.getPort(), foundDeviceNode);
			} else {
				// An existing descriptor keeps its settings and is only marked as found.
				allNodes.get(pi.getCommName()).setDeviceFound(true);
			}
		}
		// adding all device nodes to the folder node
		for (SerialNode devNode : allNodes.values()) {
			serialFolderNode.add(devNode);
		}
		return serialFolderNode;

	}

	@Override
	public AbstractDescriptorPanel createPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
		// A SerialDevicePanel is created for the given descriptor and button view.
		return new SerialDevicePanel(buttonView, descriptor);
	}

	@Override
	public boolean isOkButtonEnabled() {
		return true;
	}

	@Override
	public void okAction(AbstractDescriptorPanel descriptorPanel, IConnectionDescriptor descriptor) {
		return;
	}

	/**
	 * Collects serial descriptors from all connections into a HashSet, which drops equal
	 * duplicates. It then adds the selected descriptor if it is a serial descriptor not already
	 * collected. A selection of any other type, or null, is ignored.
	 */
	private Set<SerialConnectionDescriptor> getSerialConnectionsFromTabPanel(List<Connection> connections, IConnectionDescriptor selectedDescriptor) {
		Set<SerialConnectionDescriptor> ret = new HashSet<>();
		for (Connection connection : connections) {
			IConnectionDescriptor actDescriptor = connection.getDescriptor();
			if (actDescriptor instanceof SerialConnectionDescriptor) {
				ret.add((SerialConnectionDescriptor) actDescriptor);
			}
		}
		if (isSerialConnectionDescriptor(selectedDescriptor, ret)) {
			ret.add((SerialConnectionDescriptor) selectedDescriptor);
		}
		return ret;
	}

	/**
	 * Returns true only when the selection is a SerialConnectionDescriptor not yet in the set;
	 * null fails the instanceof test.
	 */
	private boolean isSerialConnectionDescriptor(IConnectionDescriptor selectedDescriptor, Set<SerialConnectionDescriptor> ret) {
		return selectedDescriptor instanceof SerialConnectionDescriptor && !ret.contains((SerialConnectionDescriptor) selectedDescriptor);
	}

}
