/*
 * Erases a board's event history by trying EHLServiceBSW2 first and calling EHLServiceBSW1 only
 * when the first attempt left the erase phase unmarked.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.swi.BoardInfo;

public class EHLService {

	public static void eraseErrors(AbstractTCHConnection mgr, BoardInfo board) throws CommunicationException {
		// Result errors and timeouts are swallowed so that the fallback can still run, while a
		// CommunicationException aborts both steps.
		try {
			EHLServiceBSW2.eraseErrors(mgr, board);
		} catch (EHLException ignored) {
		} catch (TimeoutException ignored) {
		}
		// EHLServiceBSW2 sets this flag only after a good reply, so a failed first attempt leaves
		// it unset and triggers the fallback.
		if (!board.isErasePhaseOK(BoardInfo.ERASE_PHASE.EVENT_HISTORY)) {
			try {
				EHLServiceBSW1.eraseCurrVolErrors(mgr, board);
			} catch (EHLException ignored) {
			} catch (TimeoutException ignored) {
			}
		}
	}
	
}
