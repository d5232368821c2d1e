/*
 * State for a board whose events are all filtered, so it is not queried.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class AllFiltered extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("All_events_filted_board_not_queried");
    }

}
