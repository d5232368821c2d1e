/*
 * Keeps one NodeStatusTracker per board, for each master board and the slave boards of its event
 * list. It forwards slave responses and bulk marks to those trackers.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.data.Board;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;

import java.util.Collection;
import java.util.HashMap;

public class BoardStateRegistry {

    private HashMap<Board, NodeStatusTracker> contexts = new HashMap<Board, NodeStatusTracker>();

    private EventListwithMasters events;

    public BoardStateRegistry(EventListwithMasters events) {
        this.events = events;
    }

    /**
     * The master tracker is built first so that each slave tracker can hold it. Adding the same
     * master again replaces its trackers, because HashMap.put overwrites existing entries.
     */
    public void addMasterNodes(Board masterBoard, FMNFilter filter) {
        EventList eList = events.getEList(masterBoard);
        NodeStatusTracker masterContext = new NodeStatusTracker(eList, masterBoard, filter, masterBoard);
        contexts.put(masterBoard, masterContext);
        for (Board slave : eList.getSlaveBoards()) {
            contexts.put(slave, new NodeStatusTracker(eList, slave, masterContext, filter, masterBoard));
        }
    }

    /**
     * Gives null for a board never registered through addMasterNodes, so the methods below need
     * registered boards.
     */
    public NodeStatusTracker getContext(Board node) {
        return contexts.get(node);
    }

    public void applyNodeResponse(Board node, int state) {
        getContext(node).applySlaveResponse(state);
    }

    /**
     * Returns the live map, so changes made by callers affect the registry.
     */
    public HashMap<Board, NodeStatusTracker> getContexts() {
        return contexts;
    }

    public void markInconsistent(Collection<Board> nodes) {
        for (Board node : nodes) {
            getContext(node).markInconsistent();
        }
    }

    public void markNotResponding(Collection<Board> nodes) {
        for (Board node : nodes) {
            getContext(node).markNotResponding();
        }
    }

}
