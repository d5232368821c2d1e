/*
 * State for a board with visible current events. A current event that is not visible moves it to
 * EventsFiltered, and any other event leaves it unchanged.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.State;

public class EventsDetected extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("Events_occurred_current");
    }

    @Override
    public AbstractBoardState onEventState(EventState eventState, boolean visible) {
        if (eventState.getState() == State.CURRENT && !visible) {
            return new EventsFiltered();
        }
        return this;
    }
}
