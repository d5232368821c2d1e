/*
 * Groups one board's signals belonging to one net variable. Identity is the node number plus the
 * net variable ID, ignoring signals and scope, so createBoardNetVarList merges signals via
 * contains and indexOf and getBoardSpecificNetVar finds a master's copy of the same pair.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.NetVar;

import java.util.ArrayList;
import java.util.List;

public class BoardNetVar implements Comparable
{
    private Board board;
    private NetVar netVar;
    /**
     * getBoardSignals returns this same list, so changes made by callers show here.
     */
    private List<BoardSignal> boardSignals = new ArrayList<BoardSignal>();
    
    public BoardNetVar(Board board, NetVar netVar)
    {
        this.board = board;
        this.netVar = netVar;
    }
    
    /**
     * @return Returns the board.
     */
    public Board getBoard()
    {
        return board;
    }
    /**
     * @return Returns the netVar.
     */
    public NetVar getNetVar()
    {
        return netVar;
    }
    
    public void addBoardSignal(BoardSignal boardSignal)
    {
        boardSignals.add(boardSignal);
    }
    
    public List<BoardSignal> getBoardSignals()
    {
        return boardSignals;
    }
    
    /**
     * You can compare only BoardNetVar objects!
     */
    public boolean equals(Object o)
    {
        if (o instanceof BoardNetVar)
        {
            return board.getNodeNumber() == ((BoardNetVar)o).board.getNodeNumber() 
                && netVar.getNetVarID() == ((BoardNetVar)o).netVar.getNetVarID();
        }
        return false;
    }
    
    /**
     * You can compare only BoardNetVar objects!
     * @throws ClassCastException if o is not an BoardNetVar object
     */
    public int compareTo(Object o)
    {
        // Orders by node number, then net variable ID, both descending since the other's value
        // minus this one's is returned: node 3 against node 5 gives 2, placing node 3 after; 0
        // exactly when equals holds.
        if (o instanceof BoardNetVar)
        {
            if (((BoardNetVar)o).board.getNodeNumber() == board.getNodeNumber())
            {
                if (((BoardNetVar)o).netVar.getNetVarID() == netVar.getNetVarID())
                {
                    return 0;
                }
                return ((BoardNetVar)o).netVar.getNetVarID() - netVar.getNetVarID();
            }
            return ((BoardNetVar)o).board.getNodeNumber() - board.getNodeNumber();
        }
        throw new ClassCastException();
    }
}
