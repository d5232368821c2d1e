/*
 * Formats bootloader CAN messages as one-line text entries and prints them to a log view, but only
 * when the communication logger settings from ConnectionSupervisor apply to the current
 * communication hardware type. Each notify method checks that condition again and creates the view
 * on first use if the constructor did not. The inner wrapper pairs a message with its read or
 * write direction and builds the text, using buildNumber for two-character hex fields and
 * space-padded decimal fields.
 */
package com.dradara.esra.service.swi;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.CommHWTypeValidator;
import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.util.LogViewTransmitter;

import java.util.Locale;
import com.dradara.util.ILogView;

/**
 * Logs the sent and received bootloader CAN messages to the log view.
 *
 */
public class BSLCANMessageLogger {

    /**
     * Stays null until one of the logging conditions holds, either at construction or when the
     * first message is logged.
     */
    private LogViewTransmitter view = null;

    public BSLCANMessageLogger() {
        // Logging applies in three cases: both loggers are enabled, the Esra logger is enabled on
        // hardware other than DCU_TCH_HW, or the Dcu logger is enabled on DCU_TCH_HW. The notify
        // methods repeat this same test.
        if((ConnectionSupervisor.isEsraCommunicationLoggerEnabled() && ConnectionSupervisor
                .isDcuCommunicationLoggerEnabled()) ||
                (ConnectionSupervisor.isEsraCommunicationLoggerEnabled() &&
                CommHWTypeValidator.getInstance().notEquals(CommHwType.DCU_TCH_HW)) ||
                (ConnectionSupervisor.isDcuCommunicationLoggerEnabled() &&
                CommHWTypeValidator.getInstance().equals(CommHwType.DCU_TCH_HW))) {
            view = LogViewTransmitter.create();
        }
    }

    private String buildNumber(int number, boolean hex) {
        String numS;
        if(hex) {
            numS = Integer.toHexString(number).toUpperCase(Locale.ENGLISH);
        } else {
            numS = Integer.toString(number);
        }
        // Only single-character results are padded, so 10 in hex becomes "0A" and 5 in decimal
        // becomes " 5". Results of two or more characters are returned unchanged.
        if(numS.length() == 1) {
            if(hex) {
                numS = "0" + numS;
            } else {
                numS = " " + numS;
            }
        }
        return numS;
    }

    public void notifySentCANMessage(NetVarMessage message) {
        if((ConnectionSupervisor.isEsraCommunicationLoggerEnabled() && ConnectionSupervisor.isDcuCommunicationLoggerEnabled()) ||
                (ConnectionSupervisor.isEsraCommunicationLoggerEnabled() &&
                        CommHWTypeValidator.getInstance().notEquals(CommHwType.DCU_TCH_HW)) ||
                (ConnectionSupervisor.isDcuCommunicationLoggerEnabled() &&
                        CommHWTypeValidator.getInstance().equals(CommHwType.DCU_TCH_HW))) {
            if(view==null) view=LogViewTransmitter.create();
            NetvarMessageWrapper wrapper = new NetvarMessageWrapper(message, false);
            // Sent messages are logged with the timestamp the sender stored on the message and are
            // marked W.
            view.println(message.getTimeStamp(), ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
        }
    }

    public void notifyReceiveAnswer(NetVarMessage message) {
        // The time is taken before the logging check, so the entry records when the answer was
        // handed in, not when it was formatted.
        long timeStamp = System.currentTimeMillis();
        if((ConnectionSupervisor.isEsraCommunicationLoggerEnabled() && ConnectionSupervisor.isDcuCommunicationLoggerEnabled()) ||
                (ConnectionSupervisor.isEsraCommunicationLoggerEnabled() &&
                        CommHWTypeValidator.getInstance().notEquals(CommHwType.DCU_TCH_HW)) ||
                (ConnectionSupervisor.isDcuCommunicationLoggerEnabled() &&
                        CommHWTypeValidator.getInstance().equals(CommHwType.DCU_TCH_HW))) {
            if(view==null) view=LogViewTransmitter.create();
            NetvarMessageWrapper wrapper = new NetvarMessageWrapper(message, true);
            view.println(timeStamp, ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
        }
    }

    public void notifyErrorAtSendingTerminalMessage(Exception e) {

    }

    public void notifyErrorAtReceivingAnswer(Exception e) {

    }

    /**
     * Wrapper for a {@link NetVarMessage}. This also allows to display if the
     * message was read or written.
     *
     *
     */
    private class NetvarMessageWrapper {

        private NetVarMessage message;
        boolean read = true;

        /**
         * Creates the wrapper for given net var message.
         *
         * @param message the message. Must not be null.
         */
        public NetvarMessageWrapper(NetVarMessage message, boolean read) {
            this.message = message;
            this.read = read;
        }

        /**
         * Returns the wrapped netvar message.
         *
         * @return the net var message.
         */
        NetVarMessage getMessage() {
            return this.message;
        }

        /**
         * Returns true, if the message was received (read).
         *
         * @return true, if message was received.
         */
        boolean isRead() {
            return read;
        }

        /**
         * Gets messageLog for this message.
         *
         * @return messageLog
         */
        public String getMessageLog() {
            String data = "";
            // netvars below 0x1E are control messages whose first data byte is the service
            boolean isControl = message.getCanID().getNetvar() < 0x1E;
            // For a control message the first byte is shown separately as Service, so the loop
            // starts at index 1. With netvar 0x10 and data 05 1A, the text ends in ", Service: 05,
            // Data: 1A".
            for (int i = isControl ? 1 : 0; i < message.getData().length; i++)
                data += " " + buildNumber(message.getData()[i] & 0xFF, true);

            // When no data bytes are left to show, the Data part is left out entirely.
            if (data.length() != 0) {
                data = ", Data:" + data;
            }

            String readS = "";
            readS = (read ? "R" : "W");

            return readS + ", CANId: "
                    + buildNumber(message.getCanID().intValue() & 0x7FF, true)
                    + ", Node: " + buildNumber(message.getCanID().getNode(), false)
                    + ", Function: "
                    + buildNumber(message.getCanID().getNetvar() & 0xFF, true)
                    + ((isControl) ? ", Service: "
                            + buildNumber(message.getData()[0] & 0xFF, true) : "") + data;
        }
    }

}
