/*
 * Picks the FMNL implementation from the interface id the board reports: above 13 gives
 * FMNLService14, otherwise FMNLService13, which also covers 0 for a missing or failed answer and a
 * lost connection.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.DisconnectedException;

public class FMNLServiceFactory {
    public static FMNLService getService(short node, AbstractTCHConnection connection) {
        short ifID;
        try {
            ifID = FMNLService.getIFID(node, connection);
        } catch (DisconnectedException ex) {
            ifID = 13;
        }
        if (ifID > 13) {
            return new FMNLService14(node, connection);
        } else {
            return new FMNLService13(node, connection);
        }
    }
}
