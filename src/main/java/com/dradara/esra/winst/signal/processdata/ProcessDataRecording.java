package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.processdata.IPDNetVarServiceListener;
import com.dradara.esra.service.processdata.PDForceSignal;
import com.dradara.esra.service.processdata.ProcessDataException;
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
 * Records the values read from and forced onto the process data, for the data recording.
 */
public class ProcessDataRecording implements IDataRecordingState, IPDNetVarServiceListener {

    private final List<ChannelData> data = new ArrayList<ChannelData>();
    private boolean recording = false;

    public ProcessDataRecording() {
        DataRecordingController.getInstance().addRecordingView(this);
    }

    private synchronized void record(BoardSignal signal, long logical, boolean forced, long timeStamp) {
        double physical = SignalUtils.getPhysicalInputValue(signal.getSignal(), logical);
        Date time = new Date(timeStamp);
        ChannelData entry = new ChannelData(ChannelInfoForDataLogFactory.getOrCreate(signal.getSignal().getName(), "",
                SignalUtils.getUnitName(signal, true), SignalUtils.getUnitName(signal, false), forced, false),
                forced ? new ForcedDoubleData(physical, time) : new ReadDoubleData(physical, time),
                forced ? new ForcedDoubleData(logical, time) : new ReadDoubleData(logical, time));
        data.add(entry);
        if (recording) {
            DataRecordingController.getInstance().writeData(entry);
        }
    }

    @Override
    public void setValue(int node, BoardSignal processData, long value, long timeStamp) {
        record(processData, value, false, timeStamp);
    }

    @Override
    public void setValue(int node, BoardSignal processData, String value, long timeStamp) {
    }

    @Override
    public void setForcedSignalList(List<PDForceSignal> signalList, long timeStamp) {
        for (PDForceSignal signal : signalList) {
            record(signal.getSignal(), signal.getValue(), true, timeStamp);
        }
    }

    @Override
    public void failure(CommunicationException ce, List boardSignalList) {
    }

    @Override
    public void failure(int node, ProcessDataException pde, List boardSignalList) {
    }

    @Override
    public void failureServiceMode(CommunicationException ce, List boardSignalList) {
    }

    @Override
    public void failureServiceMode(int node, ProcessDataException pde, List boardSignalList) {
    }

    @Override
    public void sendTrigger(int node, long timeStamp) {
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
}
