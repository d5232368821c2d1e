/*
 * Reads and erases the event history of one node by exchanging terminal messages with service id
 * 10 over an AbstractTCHConnection. read() opens with command 64 and then requests further records
 * with command 65, handing each reply to EventHistoryEHLLogic.processEvent. It keeps going while
 * the reply's first and third data words are zero, or until setReadingState(false) clears the
 * running flag. erase() sends command 66, but only for boards whose all-clear permission matches
 * the access right. checkResponse() turns a reply's result word into an exception, and
 * isBSW2GENEHLServiceSupported() probes a node with command 255.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.data.Board;
import com.dradara.data.EHLFeature;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.data.EventDataBSW2;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.util.KBResourceBundle;

public class EventHistoryEHLService implements IEhlService {

    /**
     * Cleared by setReadingState(false) from the logic's stop path; read() checks it after each
     * record.
     */
    private boolean enRunning = true;
    private int baseNodeNumber;
    private boolean erasable;
    private final AbstractTCHConnection tchConnection;

    /**
     * Boards built this way are always treated as erasable.
     */
    public EventHistoryEHLService(AbstractTCHConnection tchConnection, int baseNodeNumber) {
        super();
        this.baseNodeNumber = baseNodeNumber;
        this.tchConnection = tchConnection;
        this.erasable = true;
    }

    public EventHistoryEHLService(AbstractTCHConnection tchConnection, Board board, int accessRight) {
        super();
        this.baseNodeNumber = board.getNodeNumber();
        this.tchConnection = tchConnection;
        this.erasable = isErasableBoard(board, accessRight);
    }

    private boolean isErasableBoard(Board board, int accessRight) {
        boolean temp = false;
        // Any shared bit allows erasing: permission 0x06 with access right 0x02 gives 2, so the
        // board is erasable.
        if ((board.getBSWConfig().getFeature(EHLFeature.class).getAllClearPermission() & accessRight) > 0) {
            temp = true;
        }
        return temp;
    }

    @Override
    public boolean eraseErrors() throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException {
        if (this.erasable) {
            // A board without erase permission reports success without sending anything.
            return erase(this.baseNodeNumber, 15);
        }
        return true;
    }

    @Override
    public void readErrors(EventHistoryEHLLogic ehl) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException {
        read(this.baseNodeNumber, 15, ehl);
    }

    @Override
    public void setReadingState(boolean state) {
        this.enRunning = state;
    }

    /**
     * Sends the parameter followed by two 255 words; returns true only when checkResponse()
     * accepts the reply, and throws otherwise.
     */
    protected boolean erase(int node, int param) throws HSPParameterErrorException, HSPInvalidCommandException, TimeoutException, CommunicationException {
        int counter = 0;
        short[] filters = {(short) param, (short) 255, (short) 255};
        TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) 10, (short) 66, filters);
        terminalMessage = tchConnection.sendTCHMessage(terminalMessage, true);
        checkResponse(terminalMessage, node);
        return true;
    }

    protected void read(int node, int param, EventHistoryEHLLogic ehl) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException {
        // Only parameters 15 and 11 are accepted; readErrors() always passes 15.
        if (checkParam(param)) {
            TerminalMessage sendMessage, receievedMessage;
            short[] sentData = {
                (short) param, (short) 255, (short) 255
            };
            sendMessage = new TerminalMessage((short) node, (short) 10, (short) 64, sentData);
            receievedMessage = tchConnection.sendTCHMessage(sendMessage, true);
            checkResponse(receievedMessage, node);
            sendMessage = new TerminalMessage((short) node, (short) 10, (short) 65);
            // The reply to the open command already carries the first record. The loop ends when
            // the result word or the third word is non-zero.
            while ((receievedMessage.getData()[0] == 0) && (receievedMessage.getData()[2] == 0)) {
                try {
                    ehl.processEvent(new EventDataBSW2(checkResponse(receievedMessage, node)), node);
                    if (this.enRunning) {
                        receievedMessage = tchConnection.sendTCHMessage(sendMessage, true);
                    } else {
                        break;
                    }
                } catch (TimeoutException | HSPParameterErrorException | HSPInvalidCommandException | ProtocolViolationException tEx) {
                    // After a timeout, rejected command or protocol error, command 67 is sent and
                    // its reply feeds the loop condition; other exceptions, such as processEvent's
                    // HSPErrorException, propagate to the caller.
                    receievedMessage = tchConnection.sendTCHMessage(new TerminalMessage((short) node,
                            (short) 10,
                            (short) 67), true);
                }
            }
        } else {
            throw new HSPParameterErrorException(
                    KBResourceBundle.getBundle(
                            "com/dradara/esra/service/ServiceResourceBundle").
                            getString(
                                    "Input_parameter_error!"));
        }
    }

    private boolean checkParam(int parameter) {
        if ((parameter != 15)
                && (parameter != 11)) {
            return false;
        }
        return true;
    }

    // Returns the response data if its result byte signals success
    private short[] checkResponse(TerminalMessage response, int node) throws HSPParameterErrorException, HSPInvalidCommandException, ProtocolViolationException {
        // A null reply or empty data is reported as ProtocolViolationException(node, 1).
        if ((response != null) && (response.getData().length >= 1)) {
            // Result 0 passes, 1 and 32 map to specific service exceptions, and any other value is
            // reported in hex (5 gives "0x5").
            switch (response.getData()[0]) {
                case 0:
                    break;
                case 1:
                    throw new HSPInvalidCommandException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_command!"));
                case 32:
                    throw new HSPParameterErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Parameter_error_in_terminal_message!"));
                default:
                    throw new ProtocolViolationException("Uninterpretable ESRA answer during Event History read operation. Result byte is 0x" + Integer.toHexString(response.getData()[0]) + ".");
            }
            return response.getData();
        } else {
            throw new ProtocolViolationException(node, 1);
        }
    }

    /**
     * Returns true only if the reply echoes command 255, service 10 and the node, and carries
     * exactly seven data words with result 0.
     */
    public static boolean isBSW2GENEHLServiceSupported(int node, AbstractTCHConnection conn) throws CommunicationException {
        boolean result = false;
        TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) 10, (short) 255);
        terminalMessage = conn.sendTCHMessage(terminalMessage, true);
        // the reply must carry the signature bytes 'E', 'H', 'L'
        if ((terminalMessage != null) && (terminalMessage.getCommandId() == 255) && (terminalMessage.getServiceId() == 10) && (terminalMessage.getNodeNumber() == node) && (terminalMessage.getData().length == 7) && (terminalMessage.getData()[0] == 0) && (terminalMessage.getData()[1] == 69) && (terminalMessage.getData()[2] == 72) && (terminalMessage.getData()[3] == 76)) {
            result = true;
        }
        return result;
    }
}
