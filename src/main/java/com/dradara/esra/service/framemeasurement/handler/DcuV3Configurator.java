/*
 * Starts a DcuV3 measurement by asking the service to send a start request once the service's
 * connection is established. Each failure is reported at most once until add resets the flag, and
 * exceptions thrown while sending pause the attempt briefly. The service itself is handed to the
 * base class as its listener.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.service.DcuV3Service;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

public class DcuV3Configurator extends ESRAAbstractConfiguratorHandler {

    private static final long CONNECTION_SETUP_TOLERANCE = 2000;
    private boolean errorReported = false;
    private DcuV3Service service;

    public DcuV3Configurator(DcuV3Service measurementService) {
        super(measurementService);
        this.service = measurementService;
        this.setName(this.getClass().getSimpleName());
    }

    @Override
    protected boolean sendStartRequest(int node) {
        boolean ret = false;
        AbstractConnection ac = service.getDcuV3Connection();
        // A missing connection, or one not established within the tolerance, gives false without
        // sending and without the pause used for exceptions.
        if (ac != null && checkConnectionState(ac, CONNECTION_SETUP_TOLERANCE)) {
            try {
                // The send's result becomes the method's result; every other path leaves it false.
                ret = service.sendStartStop(true);
            } catch (CommunicationException ce) {
                if (errorReported == false) {
                    errorReported = true;
                    LogViewTransmitter.create().println(ILogView.DEVELOPER, ce.getMessage());
                    final String bundleName = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";
                    String mess = KBResourceBundle.getBundle(bundleName).getString("Start_Stop_message_could_not_be_sent");
                    service.forwardNonExpectedErrorMessage(mess);
                }
                synchronized (lock) {
                    try {
                        lock.wait(200);
                    } catch (InterruptedException ex) {
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                synchronized (lock) {
                    try {
                        lock.wait(200);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        } else {
            if (errorReported == false) {
                errorReported = true;
                final String bundleName = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";
                String message = KBResourceBundle.getBundle(bundleName).getString("Measurement_cannot_be_start_because_the_connection_is_not_established");
                LogViewTransmitter.create().println(ILogView.DEVELOPER, message);
                service.forwardNonExpectedErrorMessage(message);
            }
        }
        return ret;
    }

    @Override
    public void add(int nodeNumber) {
        // Cleared before the base class adds the node, so the next failure is reported again.
        errorReported = false;
        super.add(nodeNumber);
    }

    @Override
    protected void logNonExpectedMessage(String message) {
        // Unexpected messages are passed on to the listener given at construction.
        listener.forwardNonExpectedErrorMessage(message);
    }

}
