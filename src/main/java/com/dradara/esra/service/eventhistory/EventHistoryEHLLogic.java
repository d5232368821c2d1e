/*
 * Reads the event history of every project board whose BSW configuration has an EHL or FMNL
 * feature, one board at a time, and passes each decoded event to the listener. process() starts a
 * fresh event-list container and a progress timer. For each board it gets a service from
 * EhlServiceFactory and calls readErrors(this); the service calls back processEvent() once per
 * record. processEvent() looks the record up in the master board's event list, builds an HSPEvent
 * and forwards it only if the access right allows. The inherited runnable flag is shared with
 * stopEventHistory() and test(): clearing it makes the loops call finish() and return, and
 * process() notifies waiting stop callers when it ends. Instances come from create(), which keeps
 * one static instance until stopEventHistory() clears it.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.EHLEntry;
import com.dradara.data.EHLFeature;
import com.dradara.data.EHLGroup;
import com.dradara.data.FMNLFeature;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.Project;
import com.dradara.data.Variable;
import com.dradara.data.view.VariableValue;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.eventhistory.data.CommandData;
import com.dradara.esra.service.eventhistory.data.EventDataBSW2;
import com.dradara.esra.service.eventhistory.data.EventDataFmnl;
import com.dradara.esra.service.eventhistory.exception.EventHistoryInconsistentException;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.service.fmnl.FMNLException;
import com.dradara.esra.service.fmnl.InvalidBoardException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.Timer;
import com.dradara.util.ILogView;

public class EventHistoryEHLLogic extends EhlLogic implements Predicate<Void> {

    /**
     * Progress shown to the listener; the timer raises it by one per tick but reports it only
     * while below maxProgressPercent, the top of the current board's share.
     */
    private float progressPercent = 0;
    private float maxProgressPercent = 100;

    /**
     * Progress share per board, set in process() as 100 / board count (3 boards give 33);
     * processEvent adds a tenth of it per record.
     */
    float percent;

    /**
     * Milliseconds added by getConvenientDate() to timestamps whose time format is 1.
     */
    private static final long YEAR19980101 = 883612800000L;

    /**
     * Errors from one process() run; cleared at its start and shown together at its end.
     */
    private final Vector<Exception> exceptions = new Vector<>();
    private Date dateOfLastRefresh;
    private Predicate<Void> runningPredicate;

    /**
     * Created anew by each process() run that has boards; stopped by finish().
     */
    protected Timer timer = null;

    /**
     * Runs synchronously on the calling thread until all boards are read or runnable is cleared;
     * per-board failures are collected rather than thrown.
     */
    private void process() {
        int i;
        exceptions.clear();
        try {
            if (prjBoards != null && !prjBoards.isEmpty()) {
                // Every 2000 ms the estimate creeps toward the current board's upper bound, so the
                // bar moves during long reads.
                timer = new Timer(2000, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // The post-increment compares before incrementing: at 24 with a bound of
                        // 25 it reports 25, and later ticks keep incrementing without reporting.
                        if (maxProgressPercent > progressPercent++) {
                            listener.setPercent((int) progressPercent);
                        }
                    }
                });
                progressPercent = 0;
                listener.startProgress();
                timer.start();

                // Clearing EL
                listener.clearEventList();

                // A new EventListwithMasters replaces the previous one, so getEventList() reflects
                // only this run.
                initEvents();
                percent = 100 / prjBoards.size();
                for (i = 0; (prjBoards != null) && (i < prjBoards.size()); i++) {
                    // Checked before each board so a stop request takes effect between boards.
                    if (!runnable) {
                        finish();
                        return;
                    }
                    // Stored in the field so stopEventHistory() can call setReadingState(false) on
                    // the service that is reading now.
                    this.hspService = EhlServiceFactory.getService(connection, listener, this, prjBoards.elementAt(i), accessRight);
                    // A null service skips the board, but the progress bounds below still advance.
                    if (hspService != null) {
                        try {
                            hspService.readErrors(this);
                        } catch (DisconnectedException disconnectedException) {
                            // A lost connection ends the loop; the remaining boards are not tried,
                            // though the collected errors are still shown.
                            exceptions.add(disconnectedException);
                            break;
                        } catch (InvalidBoardException ibe) {
                            LogViewTransmitter.create().println(ILogView.DEVELOPER, ibe.getMessage());
                            // The raw message goes only to the developer log; the user sees a
                            // localized text naming the board.
                            exceptions.add(new InvalidBoardException(KBResourceBundle.
                                    getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").
                                    getString("Logs_from_node_were_not_read", new Object[]{ibe.
                                        getBoard()}), ibe.getBoard()));
                        } catch (HSPErrorException | HSPParameterErrorException | HSPNoAccessException | HSPInvalidCommandException | CommunicationException | FMNLException serviceException) {
                            // These failures affect only this board; the loop carries on with the
                            // next one.
                            exceptions.add(serviceException);
                        } catch (EventHistoryInconsistentException ehienex) {
                            LogViewTransmitter.create().println(ILogView.CUSTOMER, ehienex.getMessage());
                            // Detail goes to the customer log; the collected entry carries only a
                            // generic localized message.
                            exceptions.add(new HSPErrorException(
                                    KBResourceBundle.getBundle(
                                            "com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").
                                            getString("Could_not_read_event_history_because_of_inconsistent_project_file")));
                        }
                    }
                    // EH invalidate shortcut
                    if (!runnable) {
                        finish();
                        return;
                    }
                    // With 4 boards (percent 25), after board 1 the display jumps to 50 and the
                    // timer may creep up to 75; the bound is capped at 100.
                    progressPercent = (i + 1) * percent;
                    maxProgressPercent = ((i + 2) * percent < 100) ? (i + 2) * percent : 100;
                }
            }
            // Also reached when no board qualifies, so the status text is always set on a normal
            // return.
            finish();
            listener.setStatusText(KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("EHL_READ_FINISHED"));

            // showing of exception vector
            showExceptionVector(exceptions, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History_reading_recognizes_problems:"));
        } finally {
            // Runs even when an exception escapes, so a thread blocked in stopEventHistory(true)
            // is always woken and the run is marked finished.
            synchronized (this) {
                runnable = false;
                notify();
            }
        }
    }

    /**
     * @param nodeNumber
     *
     * @return Event list for specified nodeNumber containing all received
     * events from specified node
     */
    public EventList getEventList(int nodeNumber) throws InvalidProjectException {
        // Returns null when no project is set or no read has run yet.
        if (this.project != null && this.evListWithMasters != null) {
            return (this.evListWithMasters.getEList(this.project.getBoardByNodeNumber(nodeNumber)));
        } else {
            return null;
        }
    }

    /**
     * Base node number of the board whose record is being processed; event definitions are looked
     * up on this master board.
     */
    private int masterNodeNumber;

    /* Some help to send EventList to gui. An event will be contained into
     * app event list nodeNumber.
     */
    public void processEvent(CommandData cData, int nodeNumber) throws HSPErrorException {
        // Called by the service once per received record. nodeNumber must belong to one of the
        // collected boards, or HSPErrorException is thrown without a message.
        try {
            long readPermission = 0;
            HSPEvent hspEvent = null;
            EHLGroup eventGroup = null;
            BSWConfig bswConfig = null;
            Board board = null, b;

            for (Iterator it = this.prjBoards.iterator(); it.hasNext();) {
                b = (Board) it.next();
                if (b.getNodeNumber() == nodeNumber) {
                    board = b;
                    bswConfig = board.getBSWConfig();
                    break;
                }
            }
            if (board == null) {
                throw new HSPErrorException();
            }
            // Records from any node are resolved against the event list of their base node's
            // board.
            masterNodeNumber = bswConfig.getBaseNodeNumber();
            if (!runnable) {
                finish();
                return;
            }

            EventList eventList = null;
            // Without a project, reading is stopped and eventList stays null, so the record is
            // dropped.
            if (this.project != null) {
                try {
                    eventList = this.evListWithMasters.getEList(
                            this.project.getBoardByNodeNumber(masterNodeNumber));
                } catch (InvalidProjectException ex) {
                    ex.printStackTrace();
                }
            } else {
                runnable = false;
            }
            if (eventList != null) {
                AbsoluteEvent absoluteEvent = null;
                // The record's error number is an index into the master event list; a number past
                // its end, or an entry without a board, means the stored history does not match
                // the project.
                if (cData.getErrorNumber() < eventList.getEventList().size()) {
                    absoluteEvent = eventList.getEventList().get(cData.getErrorNumber());
                }
                if (absoluteEvent == null || absoluteEvent.getBoard() == null) {
                    throw new HSPErrorException(MessageFormat.format(KBResourceBundle.
                            getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Inconsistent_event_history_memory_on_board_on_node_<_masterNodeNumber_>._Please_erase_it."),
                            masterNodeNumber));
                }

                EHLEntry ehlEntry = null;
                // readPermission stays 0 when the board has no EHL feature or the event code has
                // no entry.
                EHLFeature ehlFeature = bswConfig.getFeature(EHLFeature.class);
                if (ehlFeature != null) {
                    ehlEntry = ehlFeature.getEHLEntryByCode(absoluteEvent.getEventCode());
                }
                if (Objects.nonNull(ehlEntry)) {
                    readPermission = ehlEntry.getPermission().getReadPermission();
                }

                // BSW2 records get their environment data decoded per group; other records are
                // wrapped with their raw timestamp and no environment data.
                if (cData instanceof EventDataBSW2) {
                    hspEvent = processEventBSW2((EventDataBSW2) cData, absoluteEvent, ehlFeature);
                } else {
                    hspEvent = new HSPEvent(absoluteEvent.getE(), cData.getStatusCode(), cData.getTimeStamp(), true);
                    hspEvent.setEsraTimeFormat(cData.getTimeFormat());
                }
                // Events without an EHL entry always pass. Otherwise one shared bit is needed:
                // permission 0b0110 with access right 0b0100 is shown, with 0b0001 it is dropped.
                if (((readPermission & accessRight) != 0 || ehlEntry == null) && hspEvent != null) {
                    addAppEventList(hspEvent, board, bswConfig.getApplicationFeature().
                            getApplicationName());
                }
                progressPercent = progressPercent + percent / 10;
            }
        } catch (FinishException ex) {
            // Here, nothing has to be done,
            // because every touch by finish()
            // causes a stop in the current process()
        }
    }

    /*
     * Tags the event with application name and node number and passes it to
     * the listener.
     */
    private void addAppEventList(HSPEvent iNewStampEvent, Board board, String applicationName) {
        // Node 5 of an application named "App" gets the label "App - 5".
        iNewStampEvent.setApplicationName(applicationName + " - " + board.getNodeNumber());
        iNewStampEvent.setNodeNumber(board.getNodeNumber());
        listener.addEvent(iNewStampEvent);
    }

    private HSPEvent processEventBSW2(EventDataBSW2 eventDataBSW2, AbsoluteEvent absoluteEvent,
            EHLFeature ehlFeature) throws FinishException {

        // A group number with no group yields an event without environment data.
        EHLGroup eventGroup = ehlFeature.getEHLGroup(eventDataBSW2.getGroupNumber());

        HSPEvent iNewStampEvent = new HSPEvent(absoluteEvent.getE(),
                eventDataBSW2.getStatusCode(), getConvenientDate(eventDataBSW2));
        iNewStampEvent.setEsraTimeFormat(eventDataBSW2.getTimeFormat());
        if (eventGroup != null) {
            Vector l = eventGroup.getVariables();

            // One byte size per group variable, in group order; getEnvData splits the raw data by
            // these sizes, so data[i] belongs to variable i.
            int slices[] = new int[l.size()];

            for (int i = 0; i < l.size(); i++) {
                slices[i] = ((Variable) l.elementAt(i)).getSizeInBytes();
            }
            // event data that cannot be split into the group's variables is only logged
            try {
                long data[] = eventDataBSW2.getEnvData(slices);
                for (int i = 0; i < l.size(); i++) {
                    // Checked per variable; the thrown FinishException is caught in processEvent,
                    // so the half-built event is never forwarded.
                    if (!runnable) {
                        finish();
                        throw new FinishException();
                    }
                    Variable var = (Variable) l.elementAt(i);
                    iNewStampEvent.addEnvData(createHSPEenvData(var, data[i]));
                }
            } catch (HSPParameterErrorException hspParamExc) {
                LogViewTransmitter.create().println(ILogView.WARNING, hspParamExc.getMessage());
            }
        }
        return iNewStampEvent;
    }

    /**
     * Format type 2 yields a value with a unit, type 0 a value with bit-field state and state
     * value, type 1 a value with an empty unit; any other type returns null.
     */
    private HSPEnvData createHSPEenvData(Variable var, long longValue) {
        HSPEnvData ret = null;
        String name = var.getName();
        int type = VariableValue.getFormatType(var);
        switch (type) {
            case 2:
                String unit = VariableValue.getUnitText(var, true);

                // A blank unit from getUnitText(var, true) falls back to getUnitText(var).
                if (unit == null || unit.trim().length() == 0) {
                    unit = VariableValue.getUnitText(var);
                }
                ret = new HSPEnvData(name, VariableValue.getValue(this.project.getHardwareType(), var, longValue), unit);
                break;
            case 0:
                ret = new HSPEnvData(name, VariableValue.getValue(this.project.getHardwareType(), var, longValue),
                        "",
                        VariableValue.getBitFieldState(var, longValue),
                        VariableValue.getBitFieldStateValue(this.project.getHardwareType(), var, longValue));
                break;
            case 1:
                ret = new HSPEnvData(name, VariableValue.getValue(this.project.getHardwareType(), var, longValue), "");
                break;
        }
        return ret;
    }

    /**
     * Stops a running read; if wait is set, blocks until process() has
     * finished. The singleton instance is released afterwards.
     */
    @Override
    public void stopEventHistory(boolean wait) {
        // The return inside the try still runs the finally block, so the instance is cleared even
        // when nothing was running.
        try {
            synchronized (this) {
                if (!runnable) {
                    return;
                }
                runnable = false;
                // Blocks with no timeout until process() reaches its finally block and calls
                // notify().
                if (wait) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Makes the service's read loop stop asking for further records after the current one.
            if (this.hspService != null) {
                this.hspService.setReadingState(false);
            }
            listener.finishProgress();
        } finally {
            instance = null;
        }

    }

    /**
     * Returns a new Date and leaves the record's timestamp unchanged. With format 1, a stamp of
     * 1000 ms becomes YEAR19980101 + 1000; other formats keep their value.
     */
    private Date getConvenientDate(EventDataBSW2 eventDataBSW2) {
        Date date = eventDataBSW2.getTimeStamp();
        long timeStamp = date.getTime();
        if (eventDataBSW2.getTimeFormat() == 1) {
            timeStamp += YEAR19980101;
        }
        return new Date(timeStamp);
    }

    /**
     * May run several times in one run, since every stop check calls it; it stops the timer and
     * ends the progress display.
     */
    private void finish() {
        if (timer != null) {
            timer.stop();
        }
        listener.finishProgress();
    }

    /**
     * Unwinds from processEventBSW2() to processEvent() when a stop is noticed while environment
     * data is decoded.
     */
    private static class FinishException extends Exception {

        public FinishException() {
        }
    }

    private EventListwithMasters evListWithMasters = null;
    /**
     * Filled once by init() during construction; later project changes are not picked up by this
     * instance.
     */
    private Vector<Board> prjBoards = null;
    IEhlService hspService = null;

    /**
     * Keeps boards that have a BSW configuration with an EHL or FMNL feature; others are never
     * read or erased.
     */
    private void init() {
        Board board;
        Vector<Board> temp;
        BSWConfig bsw;
        int i;
        prjBoards = new Vector<Board>();
        temp = project.getBoards();
        for (i = 0; i < temp.size(); i++) {
            board = temp.elementAt(i);
            bsw = board.getBSWConfig();
            if ((bsw != null)
                    && ((bsw.getFeature(EHLFeature.class) != null) || (bsw.getFeature(FMNLFeature.class) != null))) {
                prjBoards.add(board);
            }
        }
    }

    /* Constructor used by the singleton factory create() */
    protected EventHistoryEHLLogic(IEventHistoryListener transmitter, int accessRight,
            Project project, AbstractConnection connection) {
        super(transmitter, accessRight, connection, project);
        init();
    }

    /**
     * Shared by create() and cleared by stopEventHistory().
     */
    protected static EventHistoryEHLLogic instance = null;

    /**
     * If an instance exists, it is returned and the new arguments are ignored, so a different
     * project or connection takes effect only after stopEventHistory() has cleared it.
     */
    public static EventHistoryEHLLogic create(IEventHistoryListener transmitter,
            int accessRight, Project project, AbstractConnection connection) {
        if (instance == null) {
            instance = new EventHistoryEHLLogic(transmitter, accessRight,
                    project, connection);
        }
        return instance;
    }

    /**
     * Records the time before reading and resets the HSPEvent counter so the new run starts
     * numbering afresh.
     */
    @Override
    public void refresh() {
        this.dateOfLastRefresh = new Date();
        HSPEvent.resetEventCounter();
        process();
    }

    /**
     * Erases every qualifying board, then re-reads the history if no disconnection occurred.
     */
    @Override
    public void erase() {
        boolean updated = true;
        Vector exceptionVector = new Vector();

        for (int i = 0; i < prjBoards.size(); i++) {
            BSWConfig bsw = prjBoards.elementAt(i).getBSWConfig();
            if ((bsw.getFeature(EHLFeature.class) != null)
                    || (bsw.getFeature(FMNLFeature.class) != null)) {
                hspService = EhlServiceFactory.getService(connection, listener, this, prjBoards.elementAt(i), accessRight);
                if (hspService != null) {
                    try {
                        // Each board's result replaces the previous value, so the re-read depends
                        // on the last board that answered.
                        updated = hspService.eraseErrors();
                    } catch (HSPErrorException | HSPParameterErrorException | HSPNoAccessException | HSPInvalidCommandException | CommunicationException | FMNLException serviceException) {
                        exceptionVector.add(serviceException);
                        // A disconnection stops erasing the remaining boards and also prevents the
                        // re-read.
                        if (serviceException instanceof DisconnectedException) {
                            updated = false;
                            break;
                        }
                    }
                }
            }
        }
        if (updated) {
            try {
                // Waits one second before re-reading; an interrupt only shortens the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            runnable = true;
            refresh();
        }
        // showing of exception vector
        boolean wasRunnable = runnable;
        // runnable is forced true because displayErrorMessage() shows nothing otherwise; refresh()
        // leaves it false, so it is false again afterwards.
        runnable = true;
        showExceptionVector(exceptionVector, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History_reading_recognizes_problems:"));
        runnable = wasRunnable;
    }

    /*
     * Reads the event history with the given access right; the previous
     * access right is restored afterwards.
     */
    @Override
    public void readEHL(int accessRight) {
        // process() uses the field both to get services and to filter events, so the given right
        // applies to this read only.
        int old = this.accessRight;
        this.accessRight = accessRight;
        process();
        this.accessRight = old;
    }

    private void initEvents() {
        this.evListWithMasters = new EventListwithMasters();
    }

    /**
     * When the exception has no message, a localized prefix plus its class name is shown; nothing
     * is shown while showErrors is off.
     */
    public void displayErrorMessage(Exception e, String title) {
        if (!this.showErrors) {
            return;
        }
        String errorMessage;

        if (e.getMessage() != null) {
            errorMessage = e.getMessage();
        } else {
            errorMessage = KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Following_exception_occured__") + e.getClass().getName();
        }
        displayErrorMessage(errorMessage, title);
    }

    protected void displayErrorMessage(String errorMessage, String title) {
        if (!this.showErrors) {
            return;
        }
        // Messages are shown only while a read is running.
        if (runnable) {
            listener.fireErrorMessage(errorMessage, null);
        }
    }

    /**
     * Show all exceptions collected on process in vector
     */
    private void showExceptionVector(Vector<Exception> exceptionVector, String title) {
        // The title becomes the first line, followed by one "- " line per exception (two errors a
        // and b give "title\n- a\n- b"); each message is also written to the commissioner log.
        if ((exceptionVector == null) || exceptionVector.isEmpty()) {
            return;
        }
        String errorMessage, allErrorMessages = title;
        Exception exception;

        for (Iterator ii = exceptionVector.iterator(); ii.hasNext();) {
            exception = (Exception) ii.next();
            if (exception.getMessage() != null) {
                errorMessage = exception.getMessage();
            } else {
                errorMessage = KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Following_exception_occured__") + exception.getClass().getName();
            }
            LogViewTransmitter.create().println(ILogView.COMMISSIONER, errorMessage);
            allErrorMessages += "\n- " + errorMessage;
        }
        displayErrorMessage(allErrorMessages, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Reading_event_history_failed"));
    }

    public Date getDateOfLastRefresh() {
        return this.dateOfLastRefresh;
    }

    private HSPEnvData getHsvdata(EventDataFmnl fmnl) {
        return new HSPEnvData("" + fmnl.getCallerAddr(), "" + fmnl.getSection(), "" + fmnl.getSequence());
    }

    /**
     * Exposes the running flag as a predicate.
     */
    @Override
    public boolean test(Void t) {
        return runnable;
    }

}
