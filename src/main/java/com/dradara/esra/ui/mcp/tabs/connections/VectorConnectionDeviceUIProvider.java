/*
 * Builds the "Vector" folder of the connection tree by merging two sources: descriptors already
 * held in the given connections, and devices reported by VectorXLPort. Both sources go into one
 * map keyed by name. A configured connection and a detected device with the same name therefore
 * share one node. That node carries the from-tab mark when it is the selected descriptor, and the
 * device-found mark when hardware reports it.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.directcan.VectorDeviceData;
import com.dradara.esra.comm.directcan.VectorXLPort;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.VectorConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Vector connection device UI provider.
 * Builds a tree node with known vector connection descriptors and found vector devices.
 */
public class VectorConnectionDeviceUIProvider extends CanConnectionDeviceUIProvider {
    public ConnectionNode createNode(final IConnectionDescriptor selectedDescriptor, final List<Connection> connections) {
        final ConnectionNode vectorFolderNode = new ConnectionNode("Vector");

        final List<Integer> vectorTypes = new ArrayList<>();
        // Only connections whose CAN type code is 37 are taken from the tab panel.
        vectorTypes.add(37);
        // Keyed by name in a TreeMap, so the children come out sorted by name, and a later entry
        // with an existing name replaces the earlier one.
        final Map<String, VectorNode> allNodes = new TreeMap<>();

        for (final CanConnectionDescriptor connFromTabPanel : getConnectionsByCanTypeFromTabPanel(vectorTypes, connections, selectedDescriptor)) {
            // The cast relies on every descriptor returned for this type being a
            // VectorConnectionDescriptor; any other class throws ClassCastException here.
            final VectorConnectionDescriptor vectorConnFromTabPanel = (VectorConnectionDescriptor) connFromTabPanel;
            final VectorNode panelDeviceNode = new VectorNode(vectorConnFromTabPanel);
            if (connFromTabPanel.equals(selectedDescriptor)) {
                panelDeviceNode.setNodeFromCTab(true);
            }
            allNodes.put(vectorConnFromTabPanel.getName(), panelDeviceNode);
        }

        List<VectorDeviceData> vectorDevices = new ArrayList<>();
        // If the native driver library cannot be linked, the error is only printed and the list
        // stays empty, so the folder shows just the configured connections.
        try {
            vectorDevices = VectorXLPort.getDevices();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        for (final VectorDeviceData xdd : vectorDevices) {
            // A detected device with no configured connection of the same name gets a fresh
            // descriptor, with the serial stored in its string form.
            if (!allNodes.containsKey(xdd.getName())) {
                final VectorConnectionDescriptor desc = new VectorConnectionDescriptor();
                desc.setCanType(CanConnectionDescriptor.VECTOR);
                desc.setSerialNum(""+xdd.getSerial());
                desc.setName(xdd.getName());
                desc.setChannel(xdd.getChannel());
                final VectorNode foundDeviceNode = new VectorNode(desc);
                foundDeviceNode.setDeviceFound(true);
                allNodes.put(desc.getName(), foundDeviceNode);
            } else {
                // A configured connection that matches a detected device keeps its own descriptor
                // and is only flagged as found.
                allNodes.get(xdd.getName()).setDeviceFound(true);
            }
        }

        // Children are added in the map's name order.
        for (final VectorNode devNode : allNodes.values()) {
            vectorFolderNode.add(devNode);
        }

        return vectorFolderNode;
    }
    
    public AbstractDescriptorPanel createPanel(final IOkButtonView buttonView, final IConnectionDescriptor descriptor) {
        return null;
    }

    @Override
    public boolean isOkButtonEnabled() {
        return true;
    }

    @Override
    public void okAction(final AbstractDescriptorPanel descriptorPanel, final IConnectionDescriptor descriptor) {
    }
}
