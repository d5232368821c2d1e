/*
 * Supplies the single "no connection" entry of the tree. Each call creates a new
 * NoConnectionDescriptor and node, which is flagged when the selection is any
 * NoConnectionDescriptor. No panel is supplied, the OK action does nothing, and the OK button is
 * always enabled.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionNode;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.util.List;

public class NoConnectionDeviceUIProvider extends AbstractDeviceUIProvider {

	@Override
	public ConnectionNode createNode(IConnectionDescriptor selectedDescriptor, List<Connection> connections) {
		NoConnectionDescriptor noConnDescriptor = new NoConnectionDescriptor();
		ConnectionNode noConnNode = new ConnectionNode(noConnDescriptor, 1);
		// The instanceof test means any NoConnectionDescriptor instance counts as selected, not
		// only this new one; a null selection is never flagged.
		if (selectedDescriptor instanceof NoConnectionDescriptor) {
			noConnNode.setNodeFromCTab(true);
		}
		return noConnNode;
	}

	@Override
	public AbstractDescriptorPanel createPanel(IOkButtonView buttonView, IConnectionDescriptor descriptor) {
		// This entry has no settings, so no panel is returned.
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
