/*
 * Reads a node's critical errors with interface 4 requests and falls back to the inherited
 * interface 1 reader when the node does not answer them. The first request asks for index 1: a
 * timeout, a null answer or a first data word of 0xFE switches to super.read. Otherwise the reply
 * is parsed into one CriticalErrorResponseMessage, which is rebuilt for each later page until
 * every stored error has been added to the container. The status word decides whether the node has
 * errors, has no information or has the service deactivated.
 */
package com.dradara.esra.service.criticalerrors.if_id4;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.criticalerrors.CriticalError;
import com.dradara.esra.service.criticalerrors.CriticalErrorContainer;
import com.dradara.esra.service.criticalerrors.CriticalErrorException;
import com.dradara.esra.service.criticalerrors.ICriticalErrorReader;
import com.dradara.esra.service.criticalerrors.if_id1.CriticalErrorInterface1Reader;
import com.dradara.util.KBResourceBundle;

/**
 * Read Critical Errors of a node. This reader is sufficient for IF_ID_4 protocol.
 *
 */

public class CriticalErrorInterface4Reader extends CriticalErrorInterface1Reader implements ICriticalErrorReader {

    /**
     * Read the Critical Errors from this node. If the node does not answer the interface 4 request, the interface 1 reader is used.
     *
     * @param connection communication interface
     * @param node address of the node.
     * @return list of critical errors.
     * @throws CommunicationException
     * @throws CriticalErrorException
     */
    @Override
    public CriticalErrorContainer read(AbstractTCHConnection connection, int node) throws CommunicationException, CriticalErrorException {
        CriticalErrorContainer cc = new CriticalErrorContainer(node);
        CriticalErrorResponseMessage msg = null;
        int indexPosition = 1;
        boolean isIfid4 = true;

        TerminalMessage answer = null;

        try {
            // A timeout is caught only on this first request, where it selects the fallback;
            // timeouts on later page requests propagate out of read.
            answer = getCriticalErrorResponseMessage(connection, node, indexPosition);
        } catch (TimeoutException toe) {
            isIfid4 = false;
        }

        if (answer == null) {
            isIfid4 = false;
        } else if (answer.getData()[0] == 0xFE) {
            isIfid4 = false;
        }

        if (!isIfid4) {
            cc = super.read(connection, node);
        } else {

            msg = new CriticalErrorResponseMessage(answer.getData());
            // 0xFE cannot arrive here because it already chose the fallback, so the loop starts
            // only for status 0 or an unexpected status, which throws inside the loop.
            if (msg.getStatus() != 0xFD && msg.getStatus() != 0xFC) {
                boolean finished = false;
                cc.setInfoAvailable(true);
                final int totalCEStored = msg.getTotalCriticalErrorCount();
                while (indexPosition <= totalCEStored && !finished) {
                    // Reached only after a later page has been rebuilt into msg, since the first
                    // page with 0xFD never enters the loop.
                    if (msg.getStatus() == 0xFD) {
                        // node does not have critical error information => should be interpreted as empty critical error list
                        cc.setInfoAvailable(false);
                        return cc;
                    } else if (msg.getStatus() == 0) {
                        // Every page must report the same total as the first one, so a node whose
                        // error list changes while being read is rejected.
                        if (msg.getTotalCriticalErrorCount() != totalCEStored) {
                            throw new ProtocolViolationException();
                        } else {
                            for (CriticalError ce : msg.getCeList()) {
                                cc.addCriticalError(ce);
                            }
                            // The next request index continues after this page; for example, a
                            // total of 3 with a first page starting at 1 holding 2 errors gives 3,
                            // so one more page is fetched, and a page starting at 3 with 1 error
                            // gives 4, which ends the loop.
                            indexPosition = msg.getIndexOfFirstError() + msg.getNumberOfCriticalErrorsInCurrentMessage();
                            // if the node has more critical errors than were given
                            if (indexPosition <= totalCEStored) {
                                // get more critical errors
                                answer = getCriticalErrorResponseMessage(connection, node, indexPosition);
                                // build clears the error list before parsing, so errors already
                                // added from the previous page are not added again.
                                msg.build(answer.getData());
                            } else {
                                finished = true;
                            }
                        }
                    } else if (msg.getStatus() == 0xFE) {
                        throw new CriticalErrorException(1, node);
                    } else if (msg.getStatus() == 0xFC) {
                        cc.setDeactivated(true);
                        finished = true;
                    } else {
                        throw new ProtocolViolationException();
                    }
                }
            } else if (msg.getStatus() == 0xFC) {
                cc.setDeactivated(true);
            } else {
                // node does not have information
                cc.setInfoAvailable(false);
            }
        }

        return cc;
    }

    /**
     * Sends command 0x32 with the requested index as its single data word and rejects a reply
     * whose command id differs or whose data is empty.
     */
    private TerminalMessage getCriticalErrorResponseMessage(AbstractTCHConnection connection, int node, int indexPosition) throws CommunicationException, CriticalErrorException, TimeoutException {
        short COMMAND_ID = 0x32;
        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short) node, (short) 0x00, COMMAND_ID, new short[]{(short) indexPosition}), true);
        if (answer.getCommandId() != COMMAND_ID) {
            throw new CriticalErrorException(1, node);
        }

        short[] data = answer.getData();
        if (data.length < 1) {
            throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_critical_error."));
        }
        return answer;
    }

}
