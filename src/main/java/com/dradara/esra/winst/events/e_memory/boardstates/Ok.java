/*
 * Normal state that changes on the first current or volatile event. A current event leads to
 * EventsDetected and a volatile one to TempEventsDetected, each replaced by its filtered variant
 * when the event is not visible.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.State;

public class Ok extends AbstractBoardState {

        @Override
    public String getDescription() {
        return getString("OK");
    }
    
    @Override
    public AbstractBoardState onEventState(EventState eventState, boolean visible) {
        if (eventState.getState() == State.CURRENT) {
            if (visible) {
                return new EventsDetected();
            } else {
                return new EventsFiltered();
            }
        } else if (eventState.getState() == State.VOLATILE) {
            if (visible) {
                return new TempEventsDetected();
            } else {
                return new TempEventsFiltered();
            }
        }
        // Events in any other state leave the board Ok.
        return this;
    }

}
