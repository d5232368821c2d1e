package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.ITriggerListener;

/**
 *
 * Handles the trigger functionality for ESRA measurements.
 *
 */
public class ESRATriggerHandler extends AbstractTriggerHandler {

    /**
     * The same request message is resent on every trigger.
     */
    private TerminalMessage templateRequest;
    private AbstractTCHConnection connection;
    private boolean hasToWait;

    /**
     * Constructor.
     *
     * @param measurementService service class
     * @param connection the TCH connection
     * @param templateRequest the terminal message for the request
     * @param hasToWait flag for response check
     */
    public ESRATriggerHandler(ITriggerListener measurementService, AbstractTCHConnection connection, TerminalMessage templateRequest, boolean hasToWait) {
        super(measurementService, 3000);
        this.connection = connection;
        this.templateRequest = templateRequest;
        this.hasToWait = hasToWait;

        this.setName("ESRATriggerHandler");
    }

    /**
     * Reports failure only for CommunicationException; any other exception propagates to the
     * caller. hasToWait is passed through unchanged.
     */
    @Override
    protected boolean sendTriggerRequest() {
        boolean ret = true;
        try {
            connection.sendTriggerTCHMessage(templateRequest, hasToWait);
        } catch (CommunicationException ce) {
            ret = false;
        }
        return ret;
    }

}
