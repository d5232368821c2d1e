/*
 * State for a board that does not answer; as a master, it turns its slaves' responses of 0 or 3
 * into CannotRead.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class NotResponding extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("Board_is_not_responding");
    }

    @Override
    protected boolean isMasterResponding() {
        return false;
    }
}
