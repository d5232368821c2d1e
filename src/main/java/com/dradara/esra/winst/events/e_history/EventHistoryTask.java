package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.systeminfo.SystemInformationRecorder;
import com.dradara.esra.winst.systeminfo.WinstInformationTask;
import com.dradara.util.KBResourceBundle;

import java.util.Vector;

/**
 * A task for reading the Event History from control unit.
 *
 * @see com.dradara.esra.winst.systeminfo.WinstInformationTask
 */
public class EventHistoryTask implements WinstInformationTask {

    /**
     * Ten seconds, returned by getTimeout() as the time this task may take.
     */
    private static final int TIMEOUT_MS = 10000;

    private EventHistoryRecorder recordingView = null;
    private EhlLogic ehlLogic = null;
    private int eventGroup = 0;

    private Vector ehNodes = null;
    private boolean connectionError = false;

    public static final Object lock = new Object();

    public static boolean pending = false;

    /**
     * Create the recording view and the ehl logic as necessary (e.g. after a
     * connection error).
     * Read the event history without showing error messages, then release the
     * recording view and the ehl logic.
     *
     * @param accessRight the access right indicator
     */
    @Override
    public void runHistory(int accessRight) {

        // A new recorder is made for every run and dropped at its end, so events are only ever
        // recorded into the recorder of the current run.
        if (recordingView == null) {
            recordingView = new EventHistoryRecorder();
        }

        // After a connection error the logic is rebuilt, so the event group is asked for again on
        // the current connection.
        if (ehlLogic == null || connectionError) {
            createEhlLogic(ehNodes);
        }

        // Read the event history from current project.
        ehlLogic.setShowErrors(false);
        // Errors are switched off before readEHL so that a background read shows no error dialogs.
        ehlLogic.setRunnable(true);
        ehlLogic.readEHL(accessRight);

        // The recorder registered itself with both the controller and the transmitter, so it must
        // be removed from both; otherwise it would keep receiving events.
        DataRecordingController.getInstance().removeRecordingView(recordingView);
        EventHistoryTransmitter.getInstance().removeListener(recordingView);

        recordingView = null;
        // Showing errors is switched on again after the close, so the next user of this logic
        // shows errors again.
        EhlLogic.closeEhlLogic();
        ehlLogic.setShowErrors(true);
        ehlLogic = null;

    }

    /**
     * Stop recording phases.
     * Used to stop reading of event history.
     */
    @Override
    public void stop() {

        EhlLogic logic = ehlLogic;
        if (logic != null) {
            logic.stopEventHistory(false);
        }
    }

    /**
     * Return task time out
     * For the event history reading the time out is 10000 ms
     *
     * @return task time out 
     */
    @Override
    public int getTimeout() {
        return TIMEOUT_MS;
    }

    /**
     *
     * Return the status text shown while the task runs.
     * 
     * @return the status text of this task
     *
     */
    @Override
    public String getStatusText() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("create_Event_History_...");
    }

    /**
     *
     * Register this task at the system information recorder.
     * Set generation and node addresses of event history reader.
     * @param BSWgen generation of event history reader
     * @param ehNodes node addresses of event history reader
     */
    public void register(int BSWgen, Vector ehNodes) {
        this.eventGroup = BSWgen;
        this.ehNodes = ehNodes;
        // Forces the next run to build a new logic from the given generation and nodes.
        this.ehlLogic = null;
        SystemInformationRecorder.getInstance().addTask(this);
    }

    /**
     * Unregister this task from the system information recorder.
     */
    public void unregister() {

        SystemInformationRecorder sir = SystemInformationRecorder.getInstance();
        sir.removeTask(this);

    }

    /**
     * Create EhlLogic object and store to private field of this class
     *
     */
    private void createEhlLogic(Vector ehNodes) {

        // A group of 0 means it is not known yet. An error yields 0 again, so the next run asks
        // once more.
        if (eventGroup == 0 || connectionError) {
            eventGroup = computeEventGroup(ehNodes);
        }

        ehlLogic = EhlLogic.getEhlLogic(
                eventGroup,
                EventHistoryTransmitter.getInstance(),
                GridEventHistoryCreateAction.getAccessRight(),
                com.dradara.esra.winst.comm.WinstConnectionManager.getInstance().getCurrentConnection(),
                com.dradara.esra.winst.WinstServices.getProject());
    }

    /**
     * Figure out the event group in order to read the event history.
     * On a communication error the connection error flag is set and 0 is returned.
     *
     */
    private int computeEventGroup(Vector nodes) {


        int bsg = 0;

        try {
            // More than one node, or DCU hardware, always gives group 2 without asking the unit.
            // Otherwise nodes must hold at least one Integer, or elementAt(0) throws.
            if (nodes.size() > 1 || com.dradara.esra.winst.WinstServices.isDcuHardware()) {
                bsg = 2;
            } else {
                // ask only in case when there is only one connected module
                bsg = com.dradara.esra.service.BswGenerationResolver.getGeneration((Integer) nodes.elementAt(0));
            }
            // Cleared on success, so the next run reuses the logic.
            connectionError = false;
        } catch (CommunicationException cE) {
            connectionError = true;
        }
        return bsg;
    }

    @Override
    public boolean isStoppable() {
        return true;
    }

    @Override
    public boolean isPausable() {
        return true;
    }
}
