/*
 * Tree node for an IXXAT descriptor. It keeps a typed reference to the descriptor and takes its
 * label from the descriptor's description.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.configurationdata.connection.IxxatConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.MarkedConnectionNode;

public class IxxatNode extends MarkedConnectionNode {

	private final IxxatConnectionDescriptor descriptor;

	public IxxatNode(IxxatConnectionDescriptor descriptor) {
		super(descriptor);
		this.descriptor = descriptor;
	}

	@Override
	public String toString() {
		return descriptor.getDescription();
	}
}
