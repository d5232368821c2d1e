/*
 * State that shares Ok's description but keeps every default reaction.
 */
package com.dradara.esra.winst.events.e_memory.boardstates;

public class OkFiltered extends AbstractBoardState {

        @Override
    public String getDescription() {
        return getString("OK");
    }

}
