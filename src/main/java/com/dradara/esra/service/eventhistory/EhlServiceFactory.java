/*
 * Picks the event history service for a board from its connection type and BSW configuration
 * features. A SerialConnection is first unwrapped to its current connection. A DcuV3 connection
 * takes precedence over any feature, the FMNL feature is used next but also needs a TCH
 * connection, and the EHL feature is checked last.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.data.EHLFeature;
import com.dradara.data.FMNLFeature;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.service.fmnl.EHLLogDataFactory;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;

import java.util.function.Predicate;

public class EhlServiceFactory {

    public static IEhlService getService(final AbstractConnection connection, final IEventHistoryListener logic, Predicate<Void> isRunnable,
            final Board board, final int accessRight) {
        // Without a board or a BSW configuration no service can be chosen, so null is returned.
        if (board != null && board.hasBSWConfig()) {
            SerialConnection serialConnection = null;
            AbstractConnection connectionToBoard = connection;
            if (connectionToBoard instanceof SerialConnection) {
                serialConnection = (SerialConnection) connectionToBoard;
                connectionToBoard = serialConnection.getCurrentConnection();
            }

            if (connectionToBoard instanceof DcuV3Connection) {
                // The DcuV3 service gets the wrapping SerialConnection rather than the unwrapped
                // one, because it fetches the DcuV3 connection from it itself.
                return new EventHistoryDcuV3Service(serialConnection, board, accessRight);
            } else if (board.getBSWConfig().getFeature(FMNLFeature.class) != null &&
                    connectionToBoard instanceof AbstractTCHConnection) {
                final ILogDataFactory dataFactory = new EHLLogDataFactory();
                return new EventHistoryFmnlService((AbstractTCHConnection) connectionToBoard, 
                        logic, board, isRunnable, dataFactory, accessRight);

            } else if (board.getBSWConfig().getFeature(EHLFeature.class) != null) {
                return new EventHistoryEHLService((AbstractTCHConnection) connectionToBoard, 
                        board, accessRight);
            }
        }
        // Callers must handle null, which is also returned when no branch matches.
        return null;
    }

}
