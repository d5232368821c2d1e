/*
 * State for filtered events that have since gone. A current event moves it to EventsFiltered
 * whether or not it is visible, and any other event keeps this state.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.State;

public class TempEventsFiltered extends AbstractBoardState {

        @Override
    public String getDescription() {
        return getString("Temp_Events_occurred_filtered");
    }

    @Override
    public AbstractBoardState onEventState(EventState eventState, boolean visible) {
        if (eventState.getState() == State.CURRENT) {
            return new EventsFiltered();
        }
        return this;
    }
}
