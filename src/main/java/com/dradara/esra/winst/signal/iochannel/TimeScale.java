package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.netvar.IADINetVarServiceListener;
import com.dradara.esra.service.netvar.NetVarException;
import com.dradara.esra.service.netvar.SignalData;
import com.dradara.esra.winst.data.ChannelData;
import com.dradara.esra.winst.data.ChannelInfoForDataLogFactory;
import com.dradara.esra.winst.data.ForcedDoubleData;
import com.dradara.esra.winst.data.ReadDoubleData;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.IDataRecordingState;
import com.dradara.esra.winst.signal.SignalUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records the values read from and forced onto the I/O channels, for the data recording.
 */
public class TimeScale implements IDataRecordingState, IADINetVarServiceListener {

    private final List<ChannelData> data = new ArrayList<ChannelData>();
    private boolean recording = false;

    public TimeScale() {
        SignalMessageDispatcher.getInstance().addListener(this);
        DataRecordingController.getInstance().addRecordingView(this);
    }

    private synchronized void record(BoardSignal signal, long logical, boolean forced, long timeStamp) {
        double physical = SignalUtils.getPhysicalInputValue(signal.getSignal(), logical);
        Date time = new Date(timeStamp);
        ChannelData entry = new ChannelData(ChannelInfoForDataLogFactory.getOrCreate(signal.getSignal().getName(),
                signal.getSignal().getName(), SignalUtils.getUnitName(signal, true), SignalUtils.getUnitName(signal, false), forced, true),
                forced ? new ForcedDoubleData(physical, time) : new ReadDoubleData(physical, time),
                forced ? new ForcedDoubleData(logical, time) : new ReadDoubleData(logical, time));
        data.add(entry);
        if (recording) {
            DataRecordingController.getInstance().writeData(entry);
        }
    }

    @Override
    public void setData(List<SignalData> signalDataList) {
        for (SignalData signalData : signalDataList) {
            record(signalData.getBoardSignal(), signalData.getValue(), false, signalData.getTimeStamp());
        }
    }

    @Override
    public void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> loadedValToCheck, long forceLongVal) {
        for (BoardSignal signal : boardSignalList) {
            record(signal, forceLongVal, true, System.currentTimeMillis());
        }
    }

    @Override
    public void failure(CommunicationException e, List<BoardSignal> signalList) {
    }

    @Override
    public void failure(NetVarException e, List<BoardSignal> signalList) {
    }

    @Override
    public void sendTrigger(int node, long time) {
    }

    @Override
    public synchronized void start() {
        recording = true;
    }

    @Override
    public synchronized void stop() {
        recording = false;
    }

    @Override
    public synchronized void writeRecordsTo(DataRecordingOutputStream os) {
        for (ChannelData entry : data) {
            os.writeData(entry);
        }
    }

    /**
     * Ends the recording when the window closes.
     */
    public void close() {
        SignalMessageDispatcher.getInstance().removeListener(this);
        DataRecordingController.getInstance().removeRecordingView(this);
    }
}
