/*
 * A configuration feature holding only an own-board flag, false by default, whose accept does
 * nothing, so visitors never reach it.
 */
package com.dradara.data;

public class EdlgFeature extends BSWConfigFeature
{
    private boolean ownBoard;
    
    public EdlgFeature() {
    }
    
    @Override
    public void accept(Visitor v)
    {
        // nothing to visit for this feature
    }

    public boolean isOwnBoard()
    {
        return ownBoard;
    }

    public void setOwnBoard(boolean ownBoard)
    {
        this.ownBoard = ownBoard;
    }
    
}
