/*
 * Handles version 3 of the STE service, which SteHandler.createSteHandler selects when the device
 * reports version 3. It adds two operations. Starting an installation sends a list of nodes and
 * pauses the connection's trigger thread during the exchange. Reading installation status returns
 * an answer that SoftwareInstallationStatusV3 checks and parses into node numbers, per-node
 * download states and overall progress.
 */
package com.dradara.esra.service.ste;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;

public class SteHandlerV3 extends SteHandler {

    public SteHandlerV3(AbstractTCHConnection connection, short nodeNumber, int version) {
        super(connection, nodeNumber, version);
    }

    /**
     * Starts the software installation on the given nodes.
     *
     * @param nodes array of node numbers where the KCF file should be flashed
     * @return the status code returned by the device
     */
    public short softwareInstallationStart(short[] nodes) throws CommunicationException {
        // The trigger thread is suspended before the request and resumed in the finally block, so
        // it runs again even when sending or checking the answer throws.
        connection.suspendTriggerThread();
        // The request is the node count followed by the nodes, so nodes {2, 5} are sent as {2, 2,
        // 5}.
        short[] data = new short[nodes.length + 1];
        data[0] = (short) nodes.length;
        for (int i = 0; i < nodes.length; i++) {
            data[i + 1] = nodes[i];
        }
        try {
            TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, SteHandler.STE_SERVICE_ID, SteHandler.SOFTWARE_INSTALLATION_START, data);
            TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
            data = answer.getData();
            if ((answer.getCommandId() != SteHandler.SOFTWARE_INSTALLATION_START) || (data.length != 1)) {
                throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
            }
            // Any status other than ERROR (1) is returned to the caller; ERROR becomes a
            // CommunicationException.
            if (data[0] != SteHandler.ERROR) {
                return data[0];
            } else {
                throw new CommunicationException(getBundle().getString("Invalid_TCH_response"));
            }
        } finally {
            connection.resumeTriggerThread();
        }
    }

    public SoftwareInstallationStatusV3 softwareInstallationStatus() throws CommunicationException {
        short[] data = new short[0];
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, SteHandler.STE_SERVICE_ID, SteHandler.SOFTWARE_INSTALLATION_STATUS, data);
        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
        data = answer.getData();
        // Only an empty answer is rejected here; the constructor enforces the minimum and exact
        // lengths.
        if ((answer.getCommandId() != SteHandler.SOFTWARE_INSTALLATION_STATUS) || (data.length <= 0)) {
            throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
        }
        return new SoftwareInstallationStatusV3(data);
    }

    public class SoftwareInstallationStatusV3 extends AbstractSoftwareInstallationStatus {

        SoftwareInstallationStatusV3(short[] data) throws ProtocolViolationException {
            if (data.length < 2) {
                throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE3: data length is too short (" + data.length + " < 2)");
            }
            int j = 0;
            // The layout is a count, then count pairs of node and status, then progress: {2, 3,1,
            // 5,0, 40} has 6 = 2*2+2 elements and gives nodes {3,5}, statuses {1,0} and progress
            // 40.
            int len = data[j++];
            if (data.length != (2 * len + 2)) {
                throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE3: invalid data length (" + data.length + " != " + (2 * len + 2) + ")");
            }
            nodes = new short[len];
            downloadStatus = new short[len];
            for (int i = 0; i < len; i++) {
                nodes[i] = data[j++];
                // Node numbers must lie in 1 to 30, and statuses in 0 to 4, the range of
                // DOWNLOADED_OK through DOWNLOAD_CANCELED. The first value out of range aborts
                // parsing.
                if (nodes[i] < 1 || nodes[i] > 30) {
                    throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE3: invalid node number (" + nodes[i] + ")");
                }
                downloadStatus[i] = data[j++];
                if (downloadStatus[i] < 0 || downloadStatus[i] > 4) {
                    throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + ", STE3: invalid downloadStatus (" + downloadStatus[i] + ")");
                }
            }
            // The element after the last pair is progress, capped at 100 while lower values are
            // kept as sent.
            progress = (short) Math.min(data[j], 100);
        }
    }
}
