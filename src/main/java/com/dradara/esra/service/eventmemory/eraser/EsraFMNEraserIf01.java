/*
 * TCH eraser the factory uses when the interface id is below 10, including the unknown id -1, and
 * for non-DCU boards outside the third generation; it keeps the given id and clears memory with
 * the shared TchFMNEraser request.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.swi.BoardInfo;

public class EsraFMNEraserIf01 extends TchFMNEraser {

    public EsraFMNEraserIf01(AbstractConnection connection, int nodeNumber, boolean erasable, int ifid) {
        super(connection, nodeNumber, erasable, ifid);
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
        eraseTCH((short) 0x30, new short[0], boardInfo);
    }
}
