/*
 * TCH eraser the factory uses when a third-generation or unknown-generation board reports an
 * interface id of 10 or above; tryErasingAllTch also tries it with id -1. It clears memory with
 * the shared TchFMNEraser request.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.swi.BoardInfo;

public class EsraFMNEraserIf10 extends TchFMNEraser {

    public EsraFMNEraserIf10(AbstractConnection connection, int nodeNumber, boolean erasable, int ifid) {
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
