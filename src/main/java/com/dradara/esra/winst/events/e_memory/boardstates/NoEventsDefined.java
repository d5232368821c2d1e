package com.dradara.esra.winst.events.e_memory.boardstates;

/**
 * Chosen first by the tracker. A later markNotResponding keeps this state.
 */
public class NoEventsDefined extends AbstractBoardState {

        @Override
    public String getDescription() {
        return getString("No_events_defined_for_this_board");
    }

    /**
     * The node itself does not define any events which are to be monitored.
     * In this case, we don't need to query its status, it cannot be "not responding".
     */
    @Override
    public AbstractBoardState toNotResponding() {
        return this;
    }
}
