/*
 * One event-memory entry: an occurrence counter, a State and the AbsoluteEvent it refers to.
 * Equality and hashing use all three fields, so two entries match only when counter, state and
 * event all agree.
 */
package com.dradara.esra.service.eventmemory;

import java.io.Serializable;

public class EventState implements Serializable {

    private int counter;
    private State state;
    /**
     * Transient, so Java serialization skips it and a deserialized EventState has a null event,
     * which then equals only entries whose event is also null.
     */
    private transient AbsoluteEvent event;

    public State getState() {
        return state;
    }

    public EventState(int counter, State state, AbsoluteEvent event) {
        this.counter = counter;
        this.event = event;
        this.state = state;
    }

    /**
     * Changing the counter changes equals and hashCode, so an entry should not be changed while it
     * sits in a hash-based collection.
     */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }

    public AbsoluteEvent getEvent() {
        return event;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EventState other = (EventState) obj;
        if (this.counter != other.counter) {
            return false;
        }
        if (this.state != other.state) {
            return false;
        }
        // Null-safe: identical references, including both null, pass; otherwise this event must be
        // non-null and equal the other.
        if (this.event != other.event && (this.event == null || !this.event.equals(other.event))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + this.counter;
        hash = 23 * hash + (this.state != null ? this.state.hashCode() : 0);
        hash = 23 * hash + (this.event != null ? this.event.hashCode() : 0);
        return hash;
    }
}
