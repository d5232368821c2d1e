package com.dradara.esra.winst.events.e_history;

import com.dradara.data.IData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.IDataRecordingState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a data recorder of event history.
 *
 */
public class EventHistoryRecorder implements IDataRecordingState, EventHistoryListener {

    /**
     * The event list.
     */
    protected List eventList = new ArrayList();
    /**
     * The recording status.
     */
    protected boolean recording = false;
    /**
     * The recording controller.
     */
    protected DataRecordingController controller = DataRecordingController.getInstance();
    /**
     * The event history transmitter (not assigned).
     */
    private EventHistoryTransmitter transmitter;

    /**
     * Create an event history data recorder, registers it at the transmitter
     * and adds it at the data recording controller.
     */
    public EventHistoryRecorder() {
        // The recorder is registered with both the transmitter and the controller. Whoever owns it
        // must remove it from both, as runHistory does.
        EventHistoryTransmitter.getInstance().addListener(this);
        // add this to the controller
        this.controller.addRecordingView(this);
    }

    /**
     * Set the event list to the given list.
     * @param eventList the list of HSPEvents
     */
    @Override
    public void setEventList(List eventList) {
        // Replaces the content rather than appending to it. The elements are copied, so later
        // changes to the caller's list do not reach this one. Every element must be an HSPEvent,
        // or the cast fails.
        this.eventList.clear();
        for (int i = 0; i < eventList.size(); i++) {
            HSPEvent event = (HSPEvent) eventList.get(i);
            this.eventList.add(event);
            // Events are always stored, but they are passed to the controller only while
            // recording.
            if (recording) {
                controller.writeData(event);
            }
        }
    }

    /**
     * Adds all the events in the given list to the current eventlist.
     * @param events a list with HSPEvents
     */
    @Override
    public void addEventList(List<HSPEvent> events) {
        for (HSPEvent e : events) {
            addEvent(e);
        }
    }

    /**
     * Start to record this DataRecorderObject 
     */
    @Override
    public void start() {
        // Start and stop only control forwarding to the controller. Stored events are kept.
        this.recording = true;
    }

    /**
     * Stop to record this DataRecorderObject.
     */
    @Override
    public void stop() {
        this.recording = false;
    }

    /**
     * Writes all records for this Data-view to the given outputStream.
     *
     * @param outputStream the stream to write to
     */
    @Override
    public void writeRecordsTo(DataRecordingOutputStream outputStream) {

        // Writes every stored event, whether recording is on or not. Each element must implement
        // IData.
        Iterator eventIterator = eventList.iterator();

        while (eventIterator.hasNext()) {
            IData record = (IData) eventIterator.next();
            outputStream.writeData(record);
        }
    }

    /**
     * Clear the eventList.
     */
    @Override
    public void clearEventList() {
        // Only the local list is cleared; data already written to the controller stays.
        eventList.clear();
    }

    /**
     * Refresh the view recorded by this DataRecorderObject.
     * No action.
     */
    @Override
    public void refresh() {
        // do nothing
    }

    /**
     * Adds an event to the current eventlist.
     * If the EventHistoryRecorder is in the state "started" it sends it also to
     * the controller.
     * @param event the HSPEvent to be added
     */
    @Override
    public void addEvent(HSPEvent event) {
        eventList.add(event);
        if (recording) {
            controller.writeData(event);
        }
    }
}
