package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that receive an (D)LG BoardNode.
 */
public interface BoardNodeVisitor
{

    /**
     * Call-back method that gives the (D)LG BoardNode to the receiver.
     * @param boardNode Board
     */
    public void visitBoard(BoardNode boardNode);
}
