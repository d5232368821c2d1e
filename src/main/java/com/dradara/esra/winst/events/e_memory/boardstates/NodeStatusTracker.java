/*
 * Holds the current board state of one node and replaces it with whatever that state returns for
 * each event, slave response or mark call. The constructor picks the first state from the filter
 * and the connection. "No events defined" wins over "all filtered", which wins over the connection
 * check. Slave trackers also keep their master's tracker, whose state decides how a slave response
 * is handled.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.data.Board;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.winst.comm.WinstConnectionManager;

public class NodeStatusTracker {

    /**
     * Starts as Initial so that the constructor's mark calls have a state to transition from.
     */
    AbstractBoardState status = new Initial();

    /**
     * This is set only by the slave constructor and stays null for master trackers.
     */
    NodeStatusTracker masterContext;

    private int nodeNumber;

    private Board masterBoard;

    public NodeStatusTracker(EventList eventList, Board node, FMNFilter filter, Board master) {
        masterBoard = master;
        nodeNumber = node.getNodeNumber();
        if (!filter.isEventDefinedForNode(node)) {
            markNoEventsDefined();
        } else if (filter.isAllFiltered(node, master)) {
            markAllFiltered();
        } else if (WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            markOk();
        } else {
            markNotResponding();
        }
    }

    public NodeStatusTracker(EventList eventList, Board slave, NodeStatusTracker masterContext, FMNFilter filter, Board master) {
        // The delegated constructor chooses the initial state before masterContext is assigned.
        this(eventList, slave, filter, master);
        this.masterContext = masterContext;
    }

    public AbstractBoardState getStatus() {
        return status;
    }

    private void markAllFiltered() {
        status = status.toAllFiltered();
    }

    public void markNotResponding() {
        status = status.toNotResponding();
    }

    private void markNoEventsDefined() {
        status = status.toNoEventsDefined();
    }

    public void markCannotRead() {
        status = status.toCannotRead();
    }

    public void markInconsistent() {
        status = status.toInconsistent();
    }

    private void markOk() {
        status = status.toOk();
    }

    public void applySlaveResponse(int result) {
        // For example, result 3 with the master in Ok keeps the current state, but with the master
        // in NotResponding it gives CannotRead.
        status = status.onSlaveResponse(result, masterContext.getStatus());
    }

    public void applyEventState(EventState eventState, boolean visible) {
        status = status.onEventState(eventState, visible);
    }

    public int getNodeNumber() {
        return this.nodeNumber;
    }

    public int getMasterNode() {
        // For a master tracker this is the node's own number.
        return masterBoard.getNodeNumber();
    }
}
