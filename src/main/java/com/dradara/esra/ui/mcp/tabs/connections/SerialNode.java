/*
 * Tree node for a serial connection descriptor. Its tree label is the descriptor's own toString.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.configurationdata.connection.SerialConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.MarkedConnectionNode;

public class SerialNode extends MarkedConnectionNode {

	private SerialConnectionDescriptor descriptor;
	@SuppressWarnings("unused")
	private SerialPortInformation portInfo;

	public SerialNode(SerialConnectionDescriptor desc) {
		super(desc);
		descriptor = desc;
	}

	@Override
	public String toString() {
		return descriptor.toString();
	}

}
