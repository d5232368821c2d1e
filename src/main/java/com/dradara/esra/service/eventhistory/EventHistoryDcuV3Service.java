/*
 * Reads and erases the event history of a DcuV3 board by exchanging DTO messages through the
 * DtoManager of the serial connection's DcuV3 connection. Both operations register a
 * DtoMessageListener, send one request, poll a volatile field once a second for about ten seconds
 * and then remove the listener. During a read, each HistoricalDiagnosisData message is matched to
 * an event in the logic's list for the node and handed on as EventDataBSW2. Unmatched values are
 * collected and reported as an EventHistoryInconsistentException after the wait. Erasing asks the
 * user for confirmation first, and it is skipped when the access right lacks the board's all-clear
 * permission.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.data.EHLFeature;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.diagnosis.request.GetHistoricalDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.request.ResetDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.response.EndOfDiagnosisTransmission;
import com.dradara.dto.dcuv3.message.diagnosis.response.HistoricalDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.response.ResponseOfResetDiagnosisData;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.data.EventDataBSW2;
import com.dradara.esra.service.eventhistory.exception.EventHistoryInconsistentException;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.util.KBResourceBundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class EventHistoryDcuV3Service implements IEhlService {

    private final SerialConnection serialConnection;
    /**
     * Set by the read listener when EndOfDiagnosisTransmission arrives, and volatile so that the
     * polling loop sees the write even when the callback runs on another thread.
     */
    private volatile boolean eotArrived = false;
    private volatile ResponseOfResetDiagnosisData responseOfResetDiagnosisData = null;
    /**
     * Listener of the latest read, kept so that setReadingState can detach and reattach it. The
     * erase listener is a local variable and is not affected.
     */
    private DtoMessageListener listener = null;
    /**
     * Network addresses and fault codes of messages that matched no event. They are cleared at the
     * start of each read, and contains checks keep each value only once.
     */
    private List<Short> missingNetworkAddressEntity = new ArrayList<Short>();
    private List<Integer> missingEventCode = new ArrayList<Integer>();
    /**
     * readErrors and eraseErrors both pass this base node from the board's BSW configuration,
     * which is fixed at construction.
     */
    private int baseNodeNumber;
    private boolean erasable;

    public EventHistoryDcuV3Service(final SerialConnection serialConnection, Board board, int accessRight) {
        this.baseNodeNumber = board.getBSWConfig().getBaseNodeNumber();
        this.erasable = erasableBoard(board, accessRight);
        this.serialConnection = serialConnection;
    }

    /**
     * Erasing is allowed when the access right shares a bit with the EHL feature's all-clear mask;
     * for example, mask 0b0110 and right 0b0010 give 2 > 0. A missing feature forbids erasing.
     */
    private boolean erasableBoard(Board board, int accessRight) {
        boolean ret = false;
        EHLFeature ehl = board.getBSWConfig().getFeature(EHLFeature.class);
        if ((ehl != null) && ((ehl.getAllClearPermission() & accessRight) > 0)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean eraseErrors() throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException {
        // Without permission no request is sent and true is returned, so callers see no failure.
        if (erasable) {
            return erase(baseNodeNumber, 0x0F);
        } else {
            return true;
        }
    }

    @Override
    public void readErrors(EventHistoryEHLLogic ehl) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException, EventHistoryInconsistentException {
        read(baseNodeNumber, 0x0F, ehl);
    }

    /**
     * The modal dialog blocks the calling thread until it is answered. Any answer other than Yes,
     * closing the dialog included, returns false without sending anything; otherwise the method
     * returns true after the wait.
     */
    protected boolean erase(final int node, int param) throws HSPParameterErrorException, HSPInvalidCommandException, TimeoutException, CommunicationException {
        final String message = KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Erase_DCUV3_Warning");
        final int reply = JOptionPane.showConfirmDialog(null, message, KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_events"), JOptionPane.YES_NO_OPTION);
        if (reply != JOptionPane.YES_OPTION) {
            return false;
        }
        final DcuV3Connection dcuV3Connection = serialConnection.getDcuV3Connection();
        final DtoManager manager = dcuV3Connection.getDtoManager();
        // Cleared before the listener is added so that a response stored by an earlier erase
        // cannot end this wait at once.
        responseOfResetDiagnosisData = null;
        final DtoMessageListener listener = new DtoMessageListener() {
            @Override
            public void onMessage(Dto message) {
                if (message instanceof ResponseOfResetDiagnosisData) {
                    responseOfResetDiagnosisData = (ResponseOfResetDiagnosisData) message;
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        manager.addListener(listener);
        manager.send(new ResetDiagnosisData());
        // The loop polls once a second and ends at the first check after the response is stored,
        // or after about ten seconds.
        final long timeout = System.currentTimeMillis() + 10000;
        try {
            while ((System.currentTimeMillis() < timeout) && (responseOfResetDiagnosisData == null)) {
                Thread.sleep(1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Removed once the wait ends, so later reset responses are no longer captured.
        manager.removeListener(listener);

        return true;
    }

    protected void read(final int node, int param, final EventHistoryEHLLogic ehl) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, CommunicationException, EventHistoryInconsistentException {
        // Resets the per-read state so that the flag and the missing values from an earlier read
        // do not carry into this one.
        eotArrived = false;
        missingNetworkAddressEntity.clear();
        missingEventCode.clear();
        listener = new DtoMessageListener() {
            @Override
            public void onMessage(Dto message) {
                if (message instanceof EndOfDiagnosisTransmission) {
                    eotArrived = true;
                } else if (message instanceof HistoricalDiagnosisData) {
                    try {
                        final HistoricalDiagnosisData historicalDiagnosisData = (HistoricalDiagnosisData) message;
                        int faultCode = historicalDiagnosisData.getFaultCode();
                        short networkAddress = historicalDiagnosisData.getNetworkAddress();

                        // In the first pass, an event with a board matches when its numeric event
                        // code equals the fault code and the first three digits of its code, read
                        // by getNetworkAddress, equal the message's network address; the matching
                        // event's ID becomes the error number.
                        List<AbsoluteEvent> eventList = ehl.getEventList(node).getEventList();
                        int errorNumber = -1;
                        for (AbsoluteEvent event : eventList) {
                            if (event.getBoard() != null) {
                                // A non-numeric event code throws NumberFormatException here; the
                                // outer catch logs it and this message is dropped.
                                int nodeAddress = Integer.parseInt(event.getEventCode());
                                if ((nodeAddress == faultCode) && (networkAddress == EventHistoryDcuV3Service.getNetworkAddress(event.getCode()))) {
                                    errorNumber = event.getID();
                                    break;
                                }
                            }
                        }
                        // fall back to an event without a network address
                        filterLoop:
                        if (errorNumber == -1) {
                            // The second pass accepts the same fault code with an event code that
                            // yields 0x0FF, that is, one that is not seven characters long.
                            for (AbsoluteEvent event : eventList) {
                                if (event.getBoard() != null) {
                                    int nodeAddress = Integer.parseInt(event.getEventCode());
                                    if ((nodeAddress == faultCode) && (0x0FF == EventHistoryDcuV3Service.getNetworkAddress(event.getCode()))) {
                                        errorNumber = event.getID();
                                        break filterLoop;
                                    }
                                }
                            }
                        }
                        if (errorNumber != -1) {
                            // The timestamp is formatted as wall-clock text in the default zone
                            // and parsed back as GMT, so the stored seconds count local time as if
                            // it were UTC. At UTC+2, an event at 10:00 UTC is stored as 12:00 UTC.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            sdf.setTimeZone(TimeZone.getDefault());
                            final String gmtStrDate = sdf.format(historicalDiagnosisData.getTimeStamp());
                            Date date = null;
                            try {
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                date = sdf.parse(gmtStrDate);
                            } catch (ParseException ex) {
                                Logger.getLogger(EventHistoryDcuV3Service.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            // A failed parse stores 0 seconds, and active maps to 1 and inactive
                            // to 0. The environment data length minus two is passed with the full
                            // array and the fault code.
                            final EventDataBSW2 commandData = new EventDataBSW2(
                                    historicalDiagnosisData.isActive() ? (short) 1 : (short) 0,
                                    errorNumber,
                                    date == null ? 0 : date.getTime() / 1000,
                                    (short) (historicalDiagnosisData.getEnvData().length - 2), (short) 0, historicalDiagnosisData.getEnvData(), faultCode);
                            ehl.processEvent(commandData, node);
                        } else {
                            // The address and the code are tracked separately, so a value repeated
                            // across several unmatched messages is listed only once.
                            if (!missingNetworkAddressEntity.contains(networkAddress)) {
                                missingNetworkAddressEntity.add(networkAddress);
                            }
                            if (!missingEventCode.contains(faultCode)) {
                                missingEventCode.add(faultCode);
                            }
                        }

                    } catch (Exception ex) {
                        // An exception while handling one message is logged, and only that message
                        // is lost; the listener keeps handling later ones.
                        Logger.getLogger(EventHistoryDcuV3Service.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        final DcuV3Connection dcuV3Connection = serialConnection.getDcuV3Connection();
        final DtoManager manager = dcuV3Connection.getDtoManager();
        manager.addListener(listener);
        // If sending fails, the listener is removed before the exception is rethrown so that no
        // listener stays registered on the manager.
        try {
            manager.send(new GetHistoricalDiagnosisData());
        } catch (CommunicationException ex) {
            manager.removeListener(listener);
            throw ex;
        }
        // Waits for EndOfDiagnosisTransmission by polling once a second for about ten seconds. If
        // it never arrives, the method goes on without error, and events already passed to
        // processEvent stay processed.
        final long timeout = System.currentTimeMillis() + 10000;
        try {
            while ((System.currentTimeMillis() < timeout) && !eotArrived) {
                Thread.sleep(1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        manager.removeListener(listener);
        // Both lists are filled together, so checking one is enough. Their string forms, such as
        // [12, 45] and [301], fill the two placeholders of the localized message.
        if (!missingNetworkAddressEntity.isEmpty()) {
            throw new EventHistoryInconsistentException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Missing_<network_address>._Missing_<event_code>.", new Object[]{missingNetworkAddressEntity.toString(), missingEventCode.toString()}));
        }
    }

    @Override
    public void setReadingState(boolean state) {
        final DcuV3Connection dcuV3Connection = serialConnection.getDcuV3Connection();
        final DtoManager manager = dcuV3Connection.getDtoManager();
        if (listener != null) {
            if (state) {
                manager.addListener(listener);
            } else {
                manager.removeListener(listener);
            }
        }
    }

    /**
     * Reads the first three characters of a seven-character code as decimal digits, so "1230042"
     * gives 123. Any other length gives 0x0FF, which the fallback pass in read matches.
     */
    public static int getNetworkAddress(char[] eventCode) {
        int ret = 0x0FF;
        if (eventCode.length == 7) {
            ret = 0;
            for (int i = 0; i < 3; i++) {
                ret *= 10;
                ret += (eventCode[i] - '0');
            }
        }
        return ret;
    }
}
