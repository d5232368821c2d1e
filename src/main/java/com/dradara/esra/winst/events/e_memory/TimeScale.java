package com.dradara.esra.winst.events.e_memory;

import com.dradara.data.Board;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.service.eventmemory.EventMemoryFactory;
import com.dradara.esra.service.eventmemory.EventMemoryInconsistentException;
import com.dradara.esra.service.eventmemory.EventMemoryReader;
import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.State;
import com.dradara.esra.service.eventmemory.eraser.FMNEraser;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.events.e_memory.boardstates.BoardStateRegistry;
import com.dradara.esra.winst.events.e_memory.boardstates.NodeStatusTracker;
import com.dradara.esra.winst.unitinfo.BooleanOperator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The event memory of the boards: a table of the states of the boards and a table of the events
 * that are present (current or temporary), read cyclically from the boards.
 */
public class TimeScale extends JPanel implements BooleanOperator {

    /**
     * Time between two readings of the event memories.
     */
    static final long READ_INTERVAL_MS = 2000;

    private final EventListwithMasters events;
    private final FMNFilter filter;
    private final int accessRight;
    private BoardStateRegistry registry;
    /**
     * The registry of the last finished reading, which the board table shows.
     */
    private volatile BoardStateRegistry shown;
    private final List<EventState> present = new ArrayList<EventState>();
    private final EventTableModel eventModel = new EventTableModel();
    private final BoardTableModel boardModel = new BoardTableModel();
    private final JLabel statusLabel = new JLabel(" ");
    private boolean showReadCounter = false;
    private boolean detailView = false;
    private volatile Thread reader = null;
    private final Object readLock = new Object();

    public TimeScale(EventListwithMasters events, FMNFilter filter, int accessRight) {
        super(new BorderLayout());
        this.events = events;
        this.filter = filter;
        this.accessRight = accessRight;
        resetBoardStates();
        shown = registry;
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JTable(boardModel)),
                new JScrollPane(new JTable(eventModel)));
        split.setResizeWeight(0.3);
        add(split, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        MeasurementTransmitter2.getInstance().addListener(this);
    }

    private synchronized void resetBoardStates() {
        registry = new BoardStateRegistry(events);
        for (EventList list : events.getAllMasterLists()) {
            registry.addMasterNodes(list.getMaster(), filter);
        }
    }

    /**
     * Reads the event memories of all masters once and shows the result.
     */
    void readOnce() {
        AbstractConnection connection = WinstConnectionManager.getInstance().getCurrentConnection();
        List<EventState> read = new ArrayList<EventState>();
        synchronized (readLock) {
            resetBoardStates();
            for (EventList list : events.getAllMasterLists()) {
                EventMemoryReader memoryReader = connection == null ? null
                        : EventMemoryFactory.createReader(connection, list, filter, false);
                if (memoryReader == null) {
                    registry.markNotResponding(list.getBoards());
                    continue;
                }
                try {
                    for (EventState state : memoryReader.read()) {
                        boolean visible = filter.isVisible(state.getEvent());
                        NodeStatusTracker tracker = registry.getContext(state.getEvent().getBoard());
                        if (tracker != null) {
                            tracker.applyEventState(state, visible);
                        }
                        if (visible && state.getState() != State.NO_ERROR) {
                            read.add(state);
                        }
                    }
                } catch (EventMemoryInconsistentException e) {
                    registry.markInconsistent(list.getBoards());
                } catch (Exception e) {
                    registry.markNotResponding(list.getBoards());
                }
            }
            shown = registry;
        }
        SwingUtilities.invokeLater(() -> {
            present.clear();
            present.addAll(read);
            refreshView();
        });
    }

    @Override
    public synchronized void start(boolean immediately) {
        if (reader != null) {
            return;
        }
        final Thread thread = new Thread("Event memory reader") {
            @Override
            public void run() {
                boolean first = immediately;
                while (reader == this) {
                    if (!first) {
                        try {
                            Thread.sleep(READ_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    first = false;
                    if (reader == this) {
                        readOnce();
                    }
                }
            }
        };
        reader = thread;
        thread.start();
    }

    @Override
    public void stop(boolean wait) {
        Thread thread;
        synchronized (this) {
            thread = reader;
            reader = null;
        }
        if (thread != null) {
            thread.interrupt();
            if (wait && thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Erases the event memories of all boards whose events the access right may clear, then reads
     * them again.
     */
    @Override
    public void erase() {
        AbstractConnection connection = WinstConnectionManager.getInstance().getCurrentConnection();
        for (EventList list : events.getAllMasterLists()) {
            for (Board board : list.getBoards()) {
                FMNEraser eraser = connection == null ? null : EventMemoryFactory.createEraser(connection, board, accessRight);
                try {
                    if (eraser != null) {
                        eraser.erase();
                    }
                } catch (Exception e) {
                    statusLabel.setText(board.getNodeNumber() + ": " + e.getMessage());
                }
            }
        }
        readOnce();
    }

    /**
     * Shows whether the memories are being read.
     */
    public void setRunning(boolean running) {
        statusLabel.setText(WinstServices.getResourceBundle().getString(running ? "Running" : "Pause"));
    }

    public void setShowReadCounter(boolean show) {
        showReadCounter = show;
        filter.setReadCounter(show);
        eventModel.fireTableStructureChanged();
    }

    public void setDetailView(boolean detail) {
        detailView = detail;
        eventModel.fireTableStructureChanged();
    }

    /**
     * Stops reading while the filter is edited; showing the filter dialog starts it again.
     */
    public void prepareFilterEdit() {
        stop(true);
    }

    public FMNFilter getFilterSettings() {
        return filter;
    }

    /**
     * Shows the states read last.
     */
    void refreshView() {
        eventModel.fireTableDataChanged();
        boardModel.fireTableDataChanged();
    }

    /**
     * Stops reading and leaves the display settings, when the view closes.
     */
    void close() {
        stop(false);
        MeasurementTransmitter2.getInstance().removeListener(this);
    }

    private class EventTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return present.size();
        }

        @Override
        public int getColumnCount() {
            return 4 + (showReadCounter ? 1 : 0) + (detailView ? 1 : 0);
        }

        @Override
        public String getColumnName(int column) {
            String[] keys = { "Node", "Board", "Event", "State", showReadCounter ? "Counter" : "Description", "Description" };
            return WinstServices.getResourceBundle().getString(keys[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            EventState state = present.get(row);
            switch (column) {
                case 0:
                    return state.getEvent().getAbsoluteNodeNumber();
                case 1:
                    return state.getEvent().getBoard().getName();
                case 2:
                    return state.getEvent().getName();
                case 3:
                    return state.getState().getAttribute();
                case 4:
                    return showReadCounter ? (Object) state.getCounter() : state.getEvent().getE().getDescription();
                default:
                    return state.getEvent().getE().getDescription();
            }
        }
    }

    private class BoardTableModel extends AbstractTableModel {

        private List<Map.Entry<Board, NodeStatusTracker>> rows() {
            synchronized (TimeScale.this) {
                return new ArrayList<Map.Entry<Board, NodeStatusTracker>>(shown.getContexts().entrySet());
            }
        }

        @Override
        public int getRowCount() {
            return rows().size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            return WinstServices.getResourceBundle().getString(new String[] { "Node", "Board", "State" }[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            Map.Entry<Board, NodeStatusTracker> entry = rows().get(row);
            switch (column) {
                case 0:
                    return entry.getKey().getNodeNumber();
                case 1:
                    return entry.getKey().getName();
                default:
                    return entry.getValue().getStatus().getDescription();
            }
        }
    }
}
