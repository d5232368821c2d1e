package com.dradara.esra.service.standarddlg;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;

/**
 * This class contains the trigger data log information.
 */
public class DatalogInformation {

    private int numberOfRecords;
    private int triggerPosition;
    
    /**
     * Byte 0 is checked before the length, so a rejected ID is reported even when the reply has
     * only one byte.
     */
    public DatalogInformation(final TerminalMessage tm) throws StandardDLGServiceException, ProtocolViolationException {
        final short[] data = tm.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Wrong trigger or datalog ID was passed.");
        
        if( data.length<5 ) 
            throw new ProtocolViolationException("Too short response received ("+data.length+"<5).");
        
        // Both values are two bytes with the low byte first. For example, 0x10 and 0x02 give
        // 16+512=528.
        numberOfRecords = data[1]+data[2]*256;
        triggerPosition = data[3]+data[4]*256;
    }
    
    /**
     * Returns the number of records in the data log.
     * 
     * @return the number of records in the data log
     */
    public int getNumberOfRecords() { return numberOfRecords; }
    
    /**
     * Returns the position of the trigger in records of the data log.
     * 
     * @return the position of the trigger in records of the data log
     */
    public int getTriggerPosition() { return triggerPosition; }
    
}
