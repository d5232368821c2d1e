/*
 * Reads and clears critical errors on a node over a terminal connection. Reading delegates to a
 * reader chosen by the factory; clearing sends command 0x31 and records the outcome in the board's
 * critical errors erase phase.
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.util.KBResourceBundle;

public class CriticalErrorService {

    public  CriticalErrorContainer read(AbstractTCHConnection connection, int node) throws CriticalErrorException, CommunicationException {
        return CriticalErrorReaderFactory.createCEReader(connection, node).read(connection, node);
    }

    public static void clear(AbstractTCHConnection connection, BoardInfo board) throws CommunicationException,
            CriticalErrorException, ProtocolViolationException {
        final short COMMAND_ID = (short) 0x31;
        TerminalMessage message = new TerminalMessage((short) board.getNodeNumber(), (short) 0, COMMAND_ID);
        TerminalMessage answer = connection.sendTCHMessage(message, true);
        // When the answer carries a different command ID, the phase is marked as not required
        // rather than raising an error.
        if (answer.getCommandId() == COMMAND_ID) {
            short[] data = answer.getData();
            // The answer must hold exactly one status word; any other length is a protocol
            // violation.
            if (data.length != 1) {
                throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "Data_length_error_at_read_of_critical_error."));
            }
            // Status 0 and 0xfe both count as a successful clear; every other value throws
            // CRITICAL_ERROR_CLEAR_ERR with the board's node number.
            switch (data[0]) {
                case 0:
                case (short) 0xfe:
                    board.setErasePhaseOK(BoardInfo.ERASE_PHASE.CRITICAL_ERRORS, true);
                    break;
                default:
                    throw new CriticalErrorException(CriticalErrorException.CRITICAL_ERROR_CLEAR_ERR, (short) board.getNodeNumber());
            }
        } else {
            board.setErasePhaseRequired(BoardInfo.ERASE_PHASE.CRITICAL_ERRORS, false);
        }
    }
}
