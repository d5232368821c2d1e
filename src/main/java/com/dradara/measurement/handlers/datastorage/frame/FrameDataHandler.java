/*
 * Takes raw frames by frame ID and writes each into the storage of the first MeasurementFrameDB in
 * its container, then passes the frame to online listeners. Write failures go to error listeners
 * as ErrorData. The database is looked up lazily and looked up again on each write while absent,
 * so frames that arrive before one exists are dropped without notifying anyone.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.data.Data;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.frame.online.IOnlineDataListener;
import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.util.ui.chart.ui.IErrorListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FrameDataHandler implements IDataHandler {

    private List<IOnlineDataListener> onlineDataListeners = new ArrayList<>();
    private final List<IErrorListener> errorListeners = new ArrayList<>();
    MeasurementDBContainer dbc;
    private MeasurementFrameDB frameDB;

    public FrameDataHandler(MeasurementDBContainer dbc)  {
        this.dbc = dbc;
    }

    public void addOnlineDataListeners(IOnlineDataListener l) {
        // Null and duplicate listeners are ignored.
        if (l != null) {
            if (!onlineDataListeners.contains(l)) {
                onlineDataListeners.add(l);
            }
        }
    }

    public MeasurementDBContainer getDBContainer() {
        return dbc;
    }

    private void init() {
        // Once a database is found it is cached and never looked up again.
        frameDB = dbc.getFirstDB(MeasurementFrameDB.class);
    }

    public void writeFrameData(long timestamp, int frameId, byte[] data) {
        if (frameDB == null) {
           init();
        } 
        try {
            if (frameDB != null) {
                // Listeners hear about a frame only after it has been written without an
                // IOException.
                frameDB.getDataInfo(frameId).getDataStorage().writeFrame(data);
                fireWriteData(timestamp, frameId, data);
            }
        } catch (IOException ex) {
            forwardErrorMessage(new ErrorData("Error writing frame data. Frame ID: "+frameId, ex));
        }
    }

    private void fireWriteData(long timestamp, int frameId, byte[] data) {
        int size = onlineDataListeners.size();
        for (int i = 0; i < size; i++) {
            onlineDataListeners.get(i).writeData(timestamp, frameId, data);
        }
    }

    public void forwardErrorMessage(ErrorData errorData) {
        for (IErrorListener errorListener : errorListeners) {
            errorListener.addError(errorData);
        }
    }

    public void writeData(IMeasurementChannel channel, Data data) {
        // This path always throws; frames enter only through writeFrameData.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addErrorListener(IErrorListener errorListener) {
        // Duplicates are accepted, so a listener added twice receives each error twice.
        errorListeners.add(errorListener);
    }
}
