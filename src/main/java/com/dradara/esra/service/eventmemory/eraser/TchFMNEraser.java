/*
 * Shared TCH erase step for the ESRA and DCU erasers: it sends one erase message to the node and
 * checks the reply's command id and first data byte. Any mismatch throws EventMemoryException. It
 * also carries the interface id, which callers can read but which the request does not use.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.swi.BoardInfo;

public abstract class TchFMNEraser extends FMNEraser {

    /**
     * Value used when the id has not been read, the same value readIfId returns for no answer.
     */
    public final static int UNKNOWN_IFID = -1;
    private int ifid;

    public TchFMNEraser(AbstractConnection connection, int nodeNumber, boolean erasable, int ifid) {
        super(connection, nodeNumber, erasable);
        this.ifid = ifid;
    }

    /**
     * Throws EventMemoryException when the connection is not a TCH connection, when the reply
     * command id is neither 0 nor responseCmd, or when the reply has no data or a non-zero first
     * byte.
     */
    protected void eraseTCH(short responseCmd, short[] sectAndErr, BoardInfo boardInfo) throws EventMemoryException, TimeoutException, CommunicationException {
        if (connection instanceof AbstractTCHConnection) {
            AbstractTCHConnection tchConnection = (AbstractTCHConnection) connection;
            TerminalMessage terminalMessage = new TerminalMessage((short) nodeNumber, (short) 3, (short) 0x30, sectAndErr);
            terminalMessage = tchConnection.sendTCHMessage(terminalMessage, null, true);
            if (terminalMessage.getCommandId() != 0 && terminalMessage.getCommandId() != responseCmd) {
                throw new EventMemoryException(0, nodeNumber);
            }
            // For example, reply data {0} succeeds, while {1} or an empty array throws.
            if (terminalMessage.getData().length == 0 || terminalMessage.getData()[0] != 0) {
                throw new EventMemoryException(0, nodeNumber);
            } else {
                // The erase phase is recorded only on success, and only when the caller supplied a
                // BoardInfo.
                if (boardInfo != null) {
                    boardInfo.setErasePhaseOK(BoardInfo.ERASE_PHASE.EVENT_MEMORY, true);
                }
            }
        } else {
            throw new EventMemoryException(0, nodeNumber);
        }
    }

    public int getIfid() {
        return ifid;
    }

    public abstract void erase(BoardInfo boardInfo) throws EventMemoryException, TimeoutException, CommunicationException;
}
