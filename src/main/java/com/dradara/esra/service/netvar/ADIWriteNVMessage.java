package com.dradara.esra.service.netvar;

import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.NetVar;
import com.dradara.project.ProjectProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * a netvar message in ESRA 
 * 
 */
abstract class ADIWriteNVMessage 
{
    /**
     * Collects the values written through one writer board. The subclass chosen by the board's BSW
     * generation builds the frames.
     */
    private Board master;                           // the master board
    protected List<Long> valueList;                      // the values for the board signals
    protected List<BoardSignal> boardSignalList;         // list of involved board signals
    
    /**
     * creates an instance for the given master board
     * 
     * @param master the master board the NetVar belongs to
     */
    ADIWriteNVMessage(Board master)
    {
        this.master = master;
        valueList = new ArrayList<Long>();
        boardSignalList = new ArrayList<BoardSignal>();
    }
    
    /**
     * get TC Data from NetVar. Size of TC data depends on the 
     * GEN of the Master in NetVar 
     * 
     * @param maxMessageLength
     * @return the ADI data for the tc
     */
    abstract List<short[]> getTCDataForWriting(int maxMessageLength);
    
    
    List<BoardSignal> getBoardSignalList()
    {
        return boardSignalList;
    }
    /**
     * returns the value list
     * 
     * @return list of values
     */
    List<Long> getValueList()
    {
        return valueList;
    }
    
    /**
     * set the value for a given board signal
     * 
     * @param signal the board signal
     * @param value the value to set
     */
    void setSignalValue(BoardSignal signal, long value)
    {
        // The two lists run in parallel: valueList entry i belongs to boardSignalList entry i.
        boardSignalList.add(signal);
        valueList.add(Long.valueOf(value));
    }

    /**
     * get all NetVarMessages for the given board signals.
     * The board signals will be sorted into the correct NetVarMessages
     * 
     * @param boardSignalList
     * @param values
     * @return the List of ADI NetVarMessages
     */
    static List createADIWriteNVMessageList(List<BoardSignal> boardSignalList, long[] values)
    {
        // values must have at least as many entries as boardSignalList, and values[i] belongs to
        // signal i.
        List<ADIWriteNVMessage> adiNVMessageList = new ArrayList<ADIWriteNVMessage>();
        for (int i = 0; i < boardSignalList.size(); i++)
        {
            addBoardSignal(adiNVMessageList, boardSignalList.get(i), values[i]);
        }
        return adiNVMessageList;
    }
    
    private static void addBoardSignal(List<ADIWriteNVMessage> adiNVMessageList, BoardSignal boardSignal, long value)
    {
        ADIWriteNVMessage adiNVMessage = getADIWriteNVMessage(adiNVMessageList, boardSignal);
        // A signal whose writer board cannot be resolved, or has no BSW config, is dropped without
        // notice.
        if (adiNVMessage != null)
        {
            adiNVMessage.setSignalValue(boardSignal, value);
            // A message found for the same master is reused, so it is added to the list only once.
            if (!adiNVMessageList.contains(adiNVMessage))
            {
                adiNVMessageList.add(adiNVMessage);
            }
        }
    }
    
    private static ADIWriteNVMessage getADIWriteNVMessage(List<ADIWriteNVMessage> adiNVMessageList,
            BoardSignal boardSignal)
    {
        Board master = null;
        ADIWriteNVMessage adiNVMessage = null;
        NetVar netVar = ((ChannelAccess)boardSignal.getSignal()).getNetVarAccess().getNetVar();

        // Same key format as on the read side: NetVar ID, then scope string, then node number.
        String ID = netVar.getNetVarID() + netVar.getScopeStr() + boardSignal.getBoard().getNodeNumber();
        //TODO: when will the masterWriter be set?
        int masterNode = ProjectProperties.getProject().getNetVarWriter(ID);
        try
        {
            master = ProjectProperties.getProject().getBoardByNodeNumber(masterNode);
            for (int i = 0; i < adiNVMessageList.size(); i++)
            {
                // At most one message per writer board, found by Board.equals.
                if (adiNVMessageList.get(i).getMaster().equals(master))
                {
                    adiNVMessage = adiNVMessageList.get(i);
                    break;
                }
            }
            if (adiNVMessage == null && master.hasBSWConfig())
            {
                // UNKNOWN, BSW1GEN and BSW2GEN boards use the 2GEN frame layout; every other
                // generation uses 3GEN.
                if (master.getBSWConfig().getGeneration().equals(BSWGeneration.UNKNOWN)
                        || master.getBSWConfig().getGeneration().equals(BSWGeneration.BSW1GEN)
                        || master.getBSWConfig().getGeneration().equals(BSWGeneration.BSW2GEN))
                {
                    adiNVMessage = new ADIWriteNVMessage2GEN(master);
                    
                }
                else
                {
                    adiNVMessage = new ADIWriteNVMessage3GEN(master);
                }
                
            }
        }
        catch (InvalidProjectException e)
        {
            //ignoring
        }
        // Null when the project does not know the writer node.
        return adiNVMessage;
    }
    
    /**
     * returns the Master of this NetVarMessage
     * 
     * @return the master Board
     */
    Board getMaster()
    {
        return master;
    }
}
