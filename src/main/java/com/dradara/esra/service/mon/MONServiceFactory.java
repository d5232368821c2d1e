package com.dradara.esra.service.mon;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.NumberUtils;

/**
 *
 * Factory for {@link IMONService} based on the device.
 */
public class MONServiceFactory {
    /**
     * Retrieve the appropriate implementation of the {@link IMONService} for the
     * given connection and node. It is assumed that the connection already has an
     * open connection and a probably established Terminal Communication.
     */
    public static IMONService get(AbstractTCHConnection connection, int nodeNum) {
        IMONService toReturn;
        int monIfId = getMonServiceIfId(connection, (short)nodeNum);

        // Highest interface id wins: 11 and above use IFID11, 10 uses IFID10, and anything lower,
        // including the 0 fallback, uses IFID1.
        if (monIfId >= 11) {
            toReturn = new MONServiceIFID11(connection);
        } else if (monIfId >= 10) {
            toReturn = new MONServiceIFID10(connection);
        } else {
            toReturn = new MONServiceIFID1(connection);
        }

        return toReturn;
    }

    public static int getMonServiceIfId(AbstractTCHConnection connection, short nodeNum) {
        short[] messageData = sendTchMessage(connection, nodeNum);

        int ifid;

        // A failed send returns an empty array, so communication errors also end up as interface
        // id 0.
        if (null == messageData || messageData.length < 7) {
            // correct message length is at least 7 bytes
            ifid = 0;
        } else {
            int offset = 5;
            // Two shorts at indexes 5 and 6 hold the id, which is why at least 7 are required.
            ifid = NumberUtils.shortsToInt(messageData, offset, 2, false);
        }

        return ifid;
    }

    private static short[] sendTchMessage(AbstractTCHConnection connection, short nodeNum) {
        TerminalMessage answTerminalMessage;
        try {
            // The reply to subcommand 0xFF is the one the interface id is read from.
            answTerminalMessage = connection.sendTCHMessage(new TerminalMessage(nodeNum, (short) 4, (short)0xFF), true);
        } catch (CommunicationException ce) {
            return new short[]{};
        }
        return answTerminalMessage.getData();
    }
}
