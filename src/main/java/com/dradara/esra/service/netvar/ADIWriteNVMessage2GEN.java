/*
 * Packs write values for masters whose BSW generation is UNKNOWN, BSW1GEN or BSW2GEN into 10-short
 * records, one per pair of slave board and net variable access. setSignalValue builds these
 * records and also fills the parent's signal and value lists, so every signal must be set before
 * getTCDataForWriting cuts the records into arrays of whole records.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;

import java.util.ArrayList;
import java.util.List;

class ADIWriteNVMessage2GEN extends ADIWriteNVMessage 
{
    /**
     * Each record takes this many shorts: the net variable ID, the slave node number, then the
     * access's data copied from index 2.
     */
    private static int MESSAGE_LENGTH_PER_NETVAR = 10;
    private List<BoardNetVarAccess> boardNetVarAccessList = new ArrayList<BoardNetVarAccess>();
    
    /**
     * creates an instance for the given 2gen master board
     * 
     * @param master
     */
    ADIWriteNVMessage2GEN(Board master)
    {
        super(master);
    }

    
    /* (non-Javadoc)
     * @see com.dradara.esra.service.netvar.ADIWriteNVMessage#getTCDataForWriting(int)
     */
    List<short[]> getTCDataForWriting(int maxMessageLength) 
    {
        List<short[]> dataList = new ArrayList<short[]>();
        // Array size is maxMessageLength rounded down to a multiple of 10, capped by what all
        // records need; e.g. maxMessageLength 25 and 3 records give min(20, 30) = 20, two records
        // per array.
        short[] data = new short[Math.min(maxMessageLength - maxMessageLength % MESSAGE_LENGTH_PER_NETVAR,
                		   						  boardNetVarAccessList.size() * MESSAGE_LENGTH_PER_NETVAR)];
        
        int cyclesSinceLastData = 0;
        int dataIndex = 0;
        for(int i = 0; i < boardNetVarAccessList.size(); i++)
        {
        	// cyclesSinceLastData counts the records already flushed, so each new array starts
        	// writing at slot 0.
        	dataIndex = (i-cyclesSinceLastData) * MESSAGE_LENGTH_PER_NETVAR;
	        BoardNetVarAccess boardNetVarAccess = boardNetVarAccessList.get(i);
	        data[dataIndex] = (short)boardNetVarAccess.getNetVarAccess().getNetVarID();
	        data[dataIndex + 1] = (short)boardNetVarAccess.getSlave().getNodeNumber();
	        short[] netVarData = boardNetVarAccess.getData();
	        for (int j = 0; j < netVarData.length; j++)
	        {
	            data[dataIndex + 2 + j] = netVarData[j];
	        }
	        // A full array is flushed and the next is sized for the records left; in the example
	        // the third record gets min(20, 10) = 10 shorts, and the empty array made after the
	        // last record is never added.
	        if(data.length == dataIndex + MESSAGE_LENGTH_PER_NETVAR)
	        {
	        	dataList.add(data);
	        	data = new short[Math.min(maxMessageLength - maxMessageLength % MESSAGE_LENGTH_PER_NETVAR,
                		   				  (boardNetVarAccessList.size() - i - 1) * MESSAGE_LENGTH_PER_NETVAR)];
	        	cyclesSinceLastData = i + 1;
	        	dataIndex = 0;
	        }
        }
        return dataList;
    }
    
    /* (non-Javadoc)
     * @see com.dradara.esra.service.netvar.ADIWriteNVMessage#setSignalValue(com.dradara.data.BoardSignal, long)
     */
    void setSignalValue(BoardSignal signal, long value)
    {
        super.setSignalValue(signal, value);
        BoardNetVarAccess boardNetVarAccess = getBoardNetVarAccess(signal);
        boardNetVarAccess.setSignalValue(signal, value);
    }
    
    /**
     * Returns the record matching the signal's board and net variable access, or creates and
     * appends one; the reset to null after each miss makes null after the loop mean not found.
     */
    private BoardNetVarAccess getBoardNetVarAccess(BoardSignal boardSignal)
    {
        BoardNetVarAccess boardNetVarAccess = null;
        for (int i = 0; i < boardNetVarAccessList.size(); i++)
        {
            boardNetVarAccess = boardNetVarAccessList.get(i);
            NetVarAccess signalNetVarAccess = ((ChannelAccess)boardSignal.getSignal()).getNetVarAccess();
            if (boardNetVarAccess.getSlave().equals(boardSignal.getBoard())
                    && boardNetVarAccess.getNetVarAccess().equals(signalNetVarAccess))
            {
                break;
            }
            boardNetVarAccess = null;
        }
        if (boardNetVarAccess == null)
        {
            boardNetVarAccess = new BoardNetVarAccess(boardSignal.getBoard(),
                    ((ChannelAccess)boardSignal.getSignal()).getNetVarAccess()); 
            boardNetVarAccessList.add(boardNetVarAccess);
        }
        return boardNetVarAccess;
    }
}
