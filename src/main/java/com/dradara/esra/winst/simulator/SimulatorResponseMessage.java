/*
 * A TerminalMessage built by the simulator; the no-argument form carries zeros and null data and
 * marks itself through isNoResponse.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.TerminalMessage;

class SimulatorResponseMessage extends TerminalMessage {

	private boolean noResponse = false;
	
	SimulatorResponseMessage() {
		super((short) 0, (short) 0, (short) 0, null);
		noResponse = true;
	}
	
	boolean isNoResponse() {
		return noResponse;
	}
	
	SimulatorResponseMessage(short nodeNumber, short serviceId, short commandId,
			short[] data) {
		super(nodeNumber, serviceId, commandId, data);
	}
}
