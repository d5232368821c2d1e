/*
 * Starting state of every tracker, shown with the loading text.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class Initial extends AbstractBoardState {

    @Override
    public String getDescription() {
        return getString("Loading...");
    }
}
