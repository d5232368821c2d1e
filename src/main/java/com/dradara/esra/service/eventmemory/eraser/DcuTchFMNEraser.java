/*
 * Eraser the factory picks for DCU and DCU_X boards on a TCH connection outside the third
 * generation; it has no interface id (-1) and clears memory through the shared TchFMNEraser
 * request.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.swi.BoardInfo;

public class DcuTchFMNEraser extends TchFMNEraser {

    public DcuTchFMNEraser(AbstractConnection connection, int nodeNumber, boolean erasable) {
        super(connection, nodeNumber, erasable, -1);
    }

    @Override
    public boolean erase() throws EventMemoryException, TimeoutException, CommunicationException {
        if(erasable) {
            erase(null);
        }
        return true;
    }

    @Override
    public void erase(BoardInfo boardInfo) throws EventMemoryException, TimeoutException, CommunicationException {
        // Expects response command 0x30 and sends an empty payload.
        eraseTCH((short) 0x30, new short[0], boardInfo);
    }
}
