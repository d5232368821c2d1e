/*
 * Keeps one master board's AbsoluteEvents in insertion order and records the boards its used
 * events point to, so callers can ask for the master, its slaves or both.
 */
package com.dradara.esra.service.eventmemory;

import com.dradara.data.Board;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EventList {

    /**
     * Filled only from used events, kept in Board ordering; boards comparing equal are stored
     * once.
     */
    protected Set<Board> slaves = new TreeSet<>();
    protected List<AbsoluteEvent> eventList = new ArrayList<AbsoluteEvent>();
    private final Board master;

    public EventList(Board board) {
        this.master = board;
    }

    public void addElement(AbsoluteEvent newEvent) {
        this.eventList.add(newEvent);
        if (newEvent.isUsed()) {
            slaves.add(newEvent.getBoard());
        }
    }

    public int size() {
        return this.eventList.size();
    }

    public Board getMaster() {
        return master;
    }

    public Set<Board> getBoards() {
        Set<Board> s = new HashSet<>();
        // A new set on each call, so a master also listed as a slave appears once.
        s.addAll(slaves);
        s.add(master);
        return s;
    }

    public Set<Board> getSlaveBoards() {
        return slaves;
    }

    public List<AbsoluteEvent> getEventList() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(eventList);
    }

    /**
     * Gives the index of the last used event, e.g. used flags yes, no, yes, no give 2; with no
     * used event it also gives 0.
     */
    public int getLastUsedEvent() {
        int last = 0;
        for (int i = 0; i < eventList.size(); i++) {
            AbsoluteEvent absoluteEvent = eventList.get(i);
            if (absoluteEvent.isUsed()) {
                last = i;
            }
        }
        return last;
    }
}
