/*
 * Lazily created singleton that writes a one-line trace of each DCU V3 message, sent or received,
 * to the send-report transmitter and, when the communication logger settings allow it, also to a
 * log view. Both notify methods wrap the message in MessageWrapper, whose getMessageLog puts the
 * direction (R, or W,) in front of a dump of the raw bytes.
 */
package com.dradara.comm;

import com.dradara.comm.message.CommMessage;
import com.dradara.data.CommHwType;
import com.dradara.esra.comm.CommHWTypeValidator;
import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;
import com.dradara.util.sendreport.SendReportTCHTransmitter;

import java.util.Locale;
import com.dradara.util.ILogView;

public class DcuV3Logger {

    private LogViewTransmitter view = null;
    private SendReportTCHTransmitter srt = null;
    private static DcuV3Logger myObject = null;

    /**
     * The view is only created up front when logging is on; getLogViewTransmitter creates it later
     * if logging is switched on afterwards, while srt is always obtained here.
     */
    private DcuV3Logger() {
        // Create Log viewer
        if (isLoggingEnabled()) {
            view = LogViewTransmitter.create();
        }
        srt = SendReportTCHTransmitter.getInstance();
    }

    public static DcuV3Logger get() {
        if (myObject == null) {
            myObject = new DcuV3Logger();
        }
        return myObject;
    }

    private void getLogViewTransmitter() {
        if (view == null) {
            view = LogViewTransmitter.create();
        }
    }

    /**
     * Evaluated again for every message, so changes to the supervisor flags take effect at once:
     * true when both the ESRA and the DCU loggers are enabled, or when the DCU logger is enabled
     * and the validator matches DCU_V3_HW.
     */
    private boolean isLoggingEnabled() {
        return (ConnectionSupervisor.isEsraCommunicationLoggerEnabled() && ConnectionSupervisor.isDcuCommunicationLoggerEnabled())
                || (ConnectionSupervisor.isDcuCommunicationLoggerEnabled() && CommHWTypeValidator.getInstance().equals(CommHwType.DCU_V3_HW));
    }

    /**
     * Pads single-character results to two places: 10 in hex gives A and then 0A, 7 in decimal
     * gives a leading space and 7; longer results are returned unchanged.
     */
    private String buildNumber(int number, boolean hex) {
        String numS;
        if (hex) {
            numS = Integer.toHexString(number).toUpperCase(Locale.ENGLISH);
        } else {
            numS = Integer.toString(number);
        }
        if (numS.length() == 1) {
            if (hex) {
                numS = "0" + numS;
            } else {
                numS = " " + numS;
            }
        }
        return numS;
    }

    public void notifyReceiveAnswer(CommMessage message) {
        MessageWrapper wrapper = new MessageWrapper(message, true);
        if (isLoggingEnabled()) {
            getLogViewTransmitter();
            view.println(ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
        }
        // The send-report copy is written whatever the logging flags say.
        srt.println(ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
    }

    public void notifySentMessage(CommMessage message) {
        MessageWrapper wrapper = new MessageWrapper(message, false);
        if (isLoggingEnabled()) {
            getLogViewTransmitter();
            view.println(ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
        }
        srt.println(ILogView.COMMISSIONER, "TCH msg", wrapper.getMessageLog());
    }

    private class MessageWrapper {

        boolean read = true;
        private CommMessage message;

        public MessageWrapper(CommMessage message, boolean read) {
            this.message = message;
            this.read = read;
        }

        CommMessage getMessage() {
            return message;
        }

        boolean isRead() {
            return read;
        }

        public String getMessageLog() {
            String data = "";
            String readS = "";
            data = "";
            for (int i = 0; i < message.getData().length; i++) {
                data += buildNumber(message.getData()[i], true) + " ";
            }
            if (data.length() != 0) {
                data = " data:" + data;
            }

            readS = read ? "R," : "W,";

            return readS + NumberUtils.dumpByteArray(message.getRawData(), 0, message.getRawData().length);

        }
    }

}
