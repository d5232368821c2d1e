package com.dradara.esra.service.par;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * Terminal handler of the parameter file service (service 21): reads the identification of the
 * parameter file loaded on a node.
 *
 */
public class ParameterFileServiceHandler {

    public static final short PAR_SERVICE_ID = 21;
    public static final short GET_DATA_SET_INFO = 1;

    private final LogViewTransmitter log = LogViewTransmitter.create();
    private final AbstractTCHConnection connection;

    public ParameterFileServiceHandler(AbstractTCHConnection connection) {
        this.connection = connection;
    }

    /**
     * The answer holds an error code followed by the data set record, one byte per entry. Returns
     * null when the node answers with an error code, with another command or too short a record,
     * or does not answer at all: the node then has no readable parameter file.
     */
    public ParameterFileServiceDataSet getParServiceDataSet(short node) {
        try {
            TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage(node, PAR_SERVICE_ID, GET_DATA_SET_INFO), true);
            short[] data = answer.getData();
            if (answer.getCommandId() != GET_DATA_SET_INFO || data == null
                    || data.length < ParameterFileServiceDataSet.RECORD_LENGTH + 1 || data[0] != 0) {
                log.println(ILogView.ERROR, "No parameter file information on node " + node);
                return null;
            }
            byte[] record = new byte[data.length - 1];
            for (int i = 1; i < data.length; i++) {
                record[i - 1] = (byte) data[i];
            }
            return new ParameterFileServiceDataSet(node, record, 0);
        } catch (CommunicationException e) {
            log.println(ILogView.ERROR, "Reading the parameter file information on node " + node + " failed: " + e.getMessage());
            return null;
        }
    }
}
