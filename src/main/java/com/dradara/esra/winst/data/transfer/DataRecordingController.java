package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Writes incoming data into one or more output streams. It also notifies the
 * registered recording views.
 */
public class DataRecordingController {
    /**
     * all data outputstreams
     */
    protected Vector outputStreams = new Vector();
    /**
     * lock for DataRecordingController access
     */
    private final Lock lock = new ReentrantLock();
    /**
     * For showing data on screen
     */
    protected Vector recordingViews = new Vector();
    /**
     * Data recording
     */
    protected boolean running = false;
    /**
     * Data recording controller
     */
    protected static DataRecordingController instance = new DataRecordingController();

    /**
     * Creates data recording controller instance
     */
    protected DataRecordingController() {
    }

    /**
     * Returns singleton
     */
    public static DataRecordingController getInstance() {
        return instance;
    }

    /**
     * Adds streams for data to record.
     *
     * @param outputStream the output stream a <code>IDataTransfer</code>.
     */
    public void addOutputStream(com.dradara.esra.data.IDataTransfer outputStream) {
        // Duplicates are not added twice, but views are started and running is set on every call,
        // even for a duplicate.
        if (!outputStreams.contains(outputStream)) {
            outputStreams.add(outputStream);
        }

        Enumeration enu = recordingViews.elements();

        while (enu.hasMoreElements()) {
            ((IDataRecordingState) enu.nextElement()).start();
        }

        running = true;
    }

    /**
     * Removes an output stream from the data recording.
     *
     * @param outputStream the output stream a <code>IDataTransfer</code>.
     */
    public void removeOutputStream(com.dradara.esra.data.IDataTransfer outputStream) {
        // This takes the same lock as writeData, so a stream is never stopped or removed while
        // data is being written to it.
        lock.lock();
        try {
            if (outputStreams.contains(outputStream)) {
                outputStream.stop();
                outputStreams.remove(outputStream);
            }

            // Views are stopped and running is cleared only once the last stream is gone.
            if (outputStreams.isEmpty()) {
                Enumeration enu = recordingViews.elements();

                while (enu.hasMoreElements()) {
                    ((IDataRecordingState) enu.nextElement()).stop();
                }
                running = false;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each view writes its records into the given stream. No lock is held, so this can overlap
     * writeData.
     */
    public void forwardStream(DataRecordingOutputStream outputStream) {
        Enumeration enu = recordingViews.elements();

        while (enu.hasMoreElements()) {
            ((IDataRecordingState) enu.nextElement()).writeRecordsTo(outputStream);
        }
    }

    /**
     * Sets view for data to record
     */
    public void addRecordingView(IDataRecordingState recordingView) {
        if (!recordingViews.contains(recordingView)) {
            recordingViews.add(recordingView);
        }

        // A view added during recording is started at once, to match the views started by
        // addOutputStream.
        if (running) {
            recordingView.start();
        }
    }

    /**
     * Removes a recordingView from the data recording.
     *
     * @param recordingView the recording view a <code>IDataRecordingState</code>.
     */
    public void removeRecordingView(IDataRecordingState recordingView) {
        if (recordingViews.contains(recordingView)) {
            recordingViews.remove(recordingView);
        }

        // The view is stopped whenever recording is running, even if it was never registered.
        if (running) {
            recordingView.stop();
        }
    }

    /**
     * Writes data to all registered output streams.
     * @param data the data a <code>IData</code>.
     */
    public void writeData(IData data) {
        // running is read outside the lock, so a write can start just as a removal clears it.
        if (running) {
            lock.lock();
            try {
                Enumeration enu = outputStreams.elements();
                while (enu.hasMoreElements()) {
                    ((com.dradara.esra.data.IDataTransfer) enu.nextElement()).writeData(data);
                }
            } finally {
                lock.unlock();
            }
        }
    }


}
