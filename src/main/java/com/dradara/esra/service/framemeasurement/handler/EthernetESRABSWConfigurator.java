/*
 * Puts an Ethernet guard in front of the inherited start request. Before a node's measurement
 * starts, it checks that the TCH connection is established, and if it is not, it reports a
 * localized problem. With a live connection it queries the STE version over the Ethernet
 * connection while holding this object's monitor, then passes the node to the parent's
 * two-argument sendStartRequest.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.util.KBResourceBundle;

import java.util.List;

public class EthernetESRABSWConfigurator extends ESRABSWConfigurator {

    private static final int CONNECTION_TIMEOUT = 15000;

    /**
     * Constructor.
     *
     * @param measurementService the measurement service
     * @param connection the TCH connection used to configure the measurement
     * @param connectionIdentifier the identifier of the connection
     * @param propertyHandlers the list of property handlers used for the
     * measurement
     * @param configBuilder the builder used to generate the bsw configuration
     * messages
     */
    public EthernetESRABSWConfigurator(IConfiguratorListener measurementService, AbstractTCHConnection connection, String connectionIdentifier, List<ESRAMeasurmentServicePropertyHandler> propertyHandlers, ESRAConfigurationBuilder configBuilder) {
        super(measurementService, connection, connectionIdentifier, propertyHandlers, configBuilder);
    }

    @Override
    protected boolean sendStartRequest(int node) {
        // On a failed check, the node's property handler is looked up only for the report; if no
        // handler has that node number, reportProblem gets null. The same text fills both message
        // arguments, and false is returned without sending anything.
        if (!checkConnectionState(connection, CONNECTION_TIMEOUT)) {
            ESRAMeasurmentServicePropertyHandler emsph = null;
            for (ESRAMeasurmentServicePropertyHandler p : propertyHandlers) {
                if (p.getNodeNumber() == node) {
                    emsph = p;
                    break;
                }
            }
            reportProblem(emsph, node, KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_cannot_be_start_because_the_connection_is_not_established"), KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_cannot_be_start_because_the_connection_is_not_established"), 0);
            return false;
        } else {
            // The version query's result is not kept, and a CommunicationException is ignored, so
            // a failed query does not stop the start request.
            synchronized (this) {
                try {
                    // The connection must be an EthernetConnection, or this cast throws
                    // ClassCastException.
                    SteHandler.getSteVersion((EthernetConnection) connection);
                } catch (CommunicationException ex) {
                    //ignore
                }
            }

            return super.sendStartRequest(node, 1);
        }
    }
}
