/*
 * Sends one fixed erase request to a board node and records success in the board's event history
 * erase phase flag.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.swi.BoardInfo;

public class EHLServiceBSW1 {
	private boolean enRunning = true;
	private String eventStatistic = new String();
	
	public static void eraseCurrVolErrors(AbstractTCHConnection mgr, BoardInfo board) throws EHLException, TimeoutException, CommunicationException {
		short[] data = { 3, 0, 0, 0 };
		TerminalMessage msg = new TerminalMessage((short) board.getNodeNumber(), (short) 0x0A, (short) 3, data);
		msg = mgr.sendTCHMessage(msg, true);
		// The first data value of the reply is the result code: 1, 2, 3 and 254 raise an
		// EHLException with that code and node, and any other value, 0 included, marks the phase
		// done.
		switch (msg.getData()[0]) {
		case 1:
		case 2:
		case 3:
		case 254:
			throw new EHLException(msg.getData()[0], board.getNodeNumber());
		default:
			board.setErasePhaseOK(BoardInfo.ERASE_PHASE.EVENT_HISTORY, true);		
		}
	}
}
