/*
 * Pairs a copied software version record with the node number it was read from; a node number
 * outside 0 to 31 is only logged to the programmer view and is still stored.
 */
package com.dradara.esra.service.unitinfo.data;

import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

public class ApplicationState extends SWVersionInfo {

	private int nodeNumber;

	public ApplicationState(int nodeNumber, SWVersionInfo applicationState) {
		super(applicationState);
		this.nodeNumber = nodeNumber;
		if (nodeNumber > 31 || nodeNumber < 0) {
			LogViewTransmitter.create().println(
					ILogView.PROGRAMMER,
					"Invalid node number: " + nodeNumber);
		}
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

}
