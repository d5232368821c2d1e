/*
 * Base of a state pattern for a board's event-memory status. Each state gives a localized
 * description and reacts to event states and slave responses by returning either itself or a new
 * state. The to* transitions build a fresh target state by default. Subclasses override only the
 * reactions they treat differently.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;

public abstract class AbstractBoardState implements Serializable {

    public abstract String getDescription();

    /**
     * The bundle is looked up on every call.
     */
    protected String getString(String key) {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(key);
    }

    public AbstractBoardState onEventState(EventState eventState, boolean visible) {
        return this; // default reaction: nothing to do ;-)
    }

    public AbstractBoardState toAllFiltered() {
        return new AllFiltered();
    }

    public AbstractBoardState toNotResponding() {
        return new NotResponding();
    }

    public AbstractBoardState toNoEventsDefined() {
        return new NoEventsDefined();
    }

    public AbstractBoardState toCannotRead() {
        return new CannotRead();
    }

    public AbstractBoardState toInconsistent() {
        return new InconsistentEventMemory();
    }

    public AbstractBoardState toOk() {
        return new Ok();
    }

    /**
     * For example, a response of 0 or 3 keeps this state while the master is Ok, but gives
     * CannotRead when the master is NotResponding. Any other value, such as 1, goes through
     * toNotResponding, which NoEventsDefined overrides to stay itself.
     */
    public AbstractBoardState onSlaveResponse(int slaveAliveResponse, AbstractBoardState masterStatus) {
        switch (slaveAliveResponse) {
            case 0:
            case 3:
                if (!masterStatus.isMasterResponding()) {
                    return this.toCannotRead();
                } else {
                    return this;
                }
        }
        return this.toNotResponding();
    }

    /**
     * NotResponding returns false here, which is what produces the CannotRead case above.
     */
    protected boolean isMasterResponding() {
        return true;
    }
}
