/*
 * Starts a Netvar measurement over Ethernet by sending the CAN ids to be measured. The first
 * constructor registers the connection's node with the base class; sendStartRequest waits for the
 * connection, encodes the sorted CAN ids with their sizes into one terminal message and treats the
 * start as done only on a zero status in the reply.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectCanConfigurator extends ESRAAbstractConfiguratorHandler {

    private NetvarMeasurementServicePropertyHandler property;
    private EthernetConnection connection;
    private String connectionIdentifier;

    private static final String BUNDLE = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";
    private static final int CONNECTION_TIMEOUT = 15000; // 15s

    public DirectCanConfigurator(IConfiguratorListener listener, NetvarMeasurementServicePropertyHandler property, EthernetConnection connection, String connectionIdentifier) {
        super(listener);
        this.property = property;
        this.connection = connection;
        this.connectionIdentifier = connectionIdentifier;
        this.add(connection.getNodeNumber());
    }

    public DirectCanConfigurator(IConfiguratorListener listener) {
        super(listener);
    }

    @Override
    protected boolean sendStartRequest(int node) {
        // Unlike the other configurators, this error is forwarded on every failed attempt, not
        // only once.
        if (!checkConnectionState(connection, CONNECTION_TIMEOUT)) {
            property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_because_the_connection_is_not_established"),
                connectionIdentifier, new CommunicationException(KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_because_the_connection_is_not_established"))));
            return false;
        }
        //connected, send the CAN id configuration
        List<Integer> canIdList = new ArrayList<Integer>(property.getCanIds());
        // Ids go out in ascending order whatever order the property gives.
        Collections.sort(canIdList); // sorted by CAN id
        // A count word, then two words per id; two ids give five words.
        short[] data = new short[1 + 2 * canIdList.size()];
        data[0] = (short) canIdList.size();
        for (int i = 0; i < canIdList.size(); i++) {
            int canID = canIdList.get(i);
            Integer size = property.getNetVarSizeForCanID(canID);
            // Id 0x123 with size 8 gives 0x12 and 0x38: bits 4 to 11 of the id, then the id's low
            // four bits in the upper half with the size ORed into the lower half.
            data[1 + (i * 2)] = (short) ((canID >> 4) & 0xFF); // Highbyte
            data[2 + (i * 2)] = (short) (((canID << 4) | size) & 0xFF); // Lowbyte
        }
        TerminalMessage startMessage = new TerminalMessage(connection.getNodeNumber(), (short) 0x13, (short) 0x40, data);
        TerminalMessage answer;
        try {
            answer = connection.sendTCHMessage(startMessage, true);
            // Success needs a reply with command id 0x40 and a first data word of 0.
            if (answer != null && answer.getCommandId() == 0x40 && answer.getData() != null && answer.getData()[0] == 0) {
                return true;
            }
        } catch (CommunicationException ex) {
            // Communication failures are forwarded with the exception attached.
            property.getDataHandler().forwardErrorMessage(new ErrorData(ex.getMessage(), connectionIdentifier, ex));
        }
        // An unexpected reply ends in false without an error message; a CommunicationException is forwarded first.
        return false;
    }

    @Override
    protected void logNonExpectedMessage(String message) {
    }
}
