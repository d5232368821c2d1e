/*
 * State for a board whose events occurred but are filtered; it keeps the default reactions.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class EventsFiltered extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("Events_occurred_filtered");
    }
}
