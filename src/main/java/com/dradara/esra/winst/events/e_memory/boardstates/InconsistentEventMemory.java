package com.dradara.esra.winst.events.e_memory.boardstates;

/**
 * The event memory values are not consistent within a master board.
 */
public class InconsistentEventMemory extends AbstractBoardState {

    /**
     * Set through markInconsistent in NodeStatusTracker or BoardStateRegistry.
     */
    @Override
    public String getDescription() {
        return getString("Event_memory_inconsistent.");
    }
}
