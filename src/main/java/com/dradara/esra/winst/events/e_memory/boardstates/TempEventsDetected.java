/*
 * State for visible events that have since gone. An invisible event moves it to EventsFiltered,
 * and a visible current event moves it to EventsDetected.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.State;

public class TempEventsDetected extends AbstractBoardState {

        @Override
    public String getDescription() {
        return getString("Events_occurred_gone");
    }

    @Override
    public AbstractBoardState onEventState(EventState eventState, boolean visible) {
        // Visibility is checked first, so an invisible current event also ends in EventsFiltered.
        if (!visible) {
            return new EventsFiltered();
        } else if (eventState.getState() == State.CURRENT) {
            return new EventsDetected();
        }
        return this;
    }
}
