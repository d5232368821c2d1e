package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.util.LogViewTransmitter;

/**
 * Writes the terminal channel traffic to the log view while the ES|RA communication logger is
 * switched on.
 */
public class TerminalMessageLogger {

    /** Log view destination of the communication log. */
    private static final int LOG_DESTINATION = 2;

    public void notifySentTerminalMessage(TerminalMessage message) {
        log("W", message);
    }

    public void notifyReceiveAnswer(TerminalMessage message) {
        log("R", message);
    }

    private void log(String direction, TerminalMessage message) {
        if (ConnectionSupervisor.isEsraCommunicationLoggerEnabled() && message != null) {
            LogViewTransmitter.create().println(LOG_DESTINATION, direction + ", " + message);
        }
    }
}
