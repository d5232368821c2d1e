/*
 * Builds erase requests for a board node, sends them over a TCH connection and turns the first
 * data value of the reply into success or an exception. eraseErrors calls erase with a fixed
 * parameter and marks the board's event history erase phase only after checkResponse accepts the
 * reply, so any exception leaves the flag untouched. isBSW2GENEHLServiceSupported is a separate
 * probe that sends a service info request and inspects the reply.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.swi.BoardInfo;

public class EHLServiceBSW2 {
	private boolean enRunning = true;

	public static void eraseErrors(AbstractTCHConnection mgr, BoardInfo board) throws EHLException, TimeoutException, CommunicationException {
		erase(mgr, board.getNodeNumber(), 0x0F);
		board.setErasePhaseOK(BoardInfo.ERASE_PHASE.EVENT_HISTORY, true);
	}
	
	public void setReadingState(boolean enable) {
		this.enRunning = enable;
	}

	protected static void erase(AbstractTCHConnection mgr, int node, int param)
			throws EHLException, TimeoutException, CommunicationException {
		// The parameter is followed by two 0xFF values, and the reply is checked before erase
		// returns.
		short[] data = {(short) param, 0xFF, 0xFF};
		TerminalMessage msg = new TerminalMessage((short) node, (short) 0x0A, (short) 66, data);
		msg = mgr.sendTCHMessage(msg, true);
		checkResponse(msg, node);
	}
	
	private boolean checkParam(int parameter) {
		return (parameter == 0x0F || parameter == 0x0B);
	}

	private static short[] checkResponse(TerminalMessage msg, int node) throws EHLException, ProtocolViolationException {
		// A null reply or one with no data raises ProtocolViolationException. Result 0 returns the
		// data, 1 and 0x20 raise EHLException, and any other value is reported in hex, so 5 gives
		// "0x5".
		if (msg == null || msg.getData().length < 1) {
			throw new ProtocolViolationException(node, 1);
		} else {
			switch (msg.getData()[0]) {
			case 0:
				return msg.getData();
			case 1:
			case 0x20:
				throw new EHLException(msg.getData()[0], node);
			default:
				throw new ProtocolViolationException(
						"Uninterpretable ESRA answer during Event History read operation. Result byte is 0x"
								+ Integer.toHexString(msg.getData()[0]) + ".");
			}
		}
	}
	
	public static boolean isBSW2GENEHLServiceSupported(AbstractTCHConnection mgr, int nodeNumber) throws CommunicationException {
		boolean supported = false;
		// service info request; a supporting board answers with "EHL"
		TerminalMessage msg = new TerminalMessage((short) nodeNumber,(short)0x0A,(short)0xFF);
		msg = mgr.sendTCHMessage(msg,true);
		// All nine conditions must hold, and any mismatch, a null reply included, leaves the
		// result false.
		if ((msg != null) && 
				(msg.getCommandId() == 0xFF) && 
				(msg.getServiceId() == 0x0A) && 
				(msg.getNodeNumber() == nodeNumber) && 
				(msg.getData().length == 7) && 
				(msg.getData()[0] == 0) &&
				(msg.getData()[1] == (int)'E') && 
				(msg.getData()[2] == (int)'H') && 
				(msg.getData()[3] == (int)'L')) {
			supported = true;
		}
		return supported;
	}

}
