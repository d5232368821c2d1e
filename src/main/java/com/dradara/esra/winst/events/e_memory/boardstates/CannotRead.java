/*
 * State for a slave board whose events cannot be read because its master is not responding.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class CannotRead extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("Cannot_read_events");
    }
}
