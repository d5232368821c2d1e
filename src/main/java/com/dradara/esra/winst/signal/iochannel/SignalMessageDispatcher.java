package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.netvar.IADINetVarServiceListener;
import com.dradara.esra.service.netvar.NetVarException;
import com.dradara.esra.service.netvar.SignalData;
import com.dradara.util.Transmitter;

import java.util.List;

/**
 * Passes the messages of the I/O channel services on to every registered listener, such as the
 * I/O channel window and its recorder.
 */
public class SignalMessageDispatcher extends Transmitter implements IADINetVarServiceListener {

    private static final SignalMessageDispatcher INSTANCE = new SignalMessageDispatcher();

    private SignalMessageDispatcher() {
    }

    public static SignalMessageDispatcher getInstance() {
        return INSTANCE;
    }

    private Iterable<IADINetVarServiceListener> listeners() {
        return this.<IADINetVarServiceListener, IADINetVarServiceListener>elements(IADINetVarServiceListener.class);
    }

    @Override
    public void failure(CommunicationException e, List<BoardSignal> signalList) {
        for (IADINetVarServiceListener listener : listeners()) {
            listener.failure(e, signalList);
        }
    }

    @Override
    public void failure(NetVarException e, List<BoardSignal> signalList) {
        for (IADINetVarServiceListener listener : listeners()) {
            listener.failure(e, signalList);
        }
    }

    @Override
    public void setData(List<SignalData> signalDataList) {
        for (IADINetVarServiceListener listener : listeners()) {
            listener.setData(signalDataList);
        }
    }

    @Override
    public void sendTrigger(int node, long time) {
        for (IADINetVarServiceListener listener : listeners()) {
            listener.sendTrigger(node, time);
        }
    }

    @Override
    public void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> loadedValToCheck, long forceLongVal) {
        for (IADINetVarServiceListener listener : listeners()) {
            listener.setForcedSignalList(boardSignalList, loadedValToCheck, forceLongVal);
        }
    }
}
