package com.dradara.esra.winst.measurement.connection;

import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;

import java.util.Arrays;

/**
 * Connection handler of the measurement: the ESRA connection handler, offering
 * either every device or, without the right to choose one, only the Ethernet
 * connection and no connection.
 */
public class ConnectionHandler extends com.dradara.esra.handlers.connection.ConnectionHandler {

    /**
     * @param allDevices whether every device may be chosen for a connection
     */
    public ConnectionHandler(boolean allDevices) {
        super();
        if (!allDevices) {
            builders.keySet().retainAll(Arrays.asList(EthernetConnectionDescriptor.class, NoConnectionDescriptor.class));
        }
    }
}
