package com.dradara.esra.service.standarddlg;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;

import java.io.Serializable;

/**
 * This class contains the trigger information.
 */
public class DlgTriggerInformation implements Serializable {

    /**
     * getRecordingMode maps every nonzero mode byte to OVERWRITE_MODE.
     */
    public static final int STOP_MODE=0;
    public static final int OVERWRITE_MODE=1;
    
    private int recordingMode;
    private int triggerCounter;
    private int timeSlice;
    private int maxNumberOfDatalogs;
    private int numberOfStoredDatalogs;

    /**
     * The -1 counts mark the not-yet-read state. getText shows it as "...", and lastDatalogId
     * returns -1.
     */
    public DlgTriggerInformation() {
        numberOfStoredDatalogs=-1;
        maxNumberOfDatalogs=-1;
    }
	
    public DlgTriggerInformation(final TerminalMessage tm) throws StandardDLGServiceException, ProtocolViolationException {
        final short[] data = tm.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Wrong trigger ID was passed.");
        
        if( data.length<8 ) 
            throw new ProtocolViolationException("Too short response received ("+data.length+"<8).");
        
        maxNumberOfDatalogs = data[1]; 
        numberOfStoredDatalogs = data[2];
        // This value and timeSlice are two bytes with the low byte first. For example, 0x34 and
        // 0x12 give 0x1234.
        triggerCounter = (data[4] << 8) + data[3];
        recordingMode = data[5];
        timeSlice = (data[7] << 8) + data[6];		
    }
	
    /**
     * Returns the time slice of the trigger.
     * 
     * @return the time slice
     */
    public int getTimeSlice() { return timeSlice; }
	
    /**
     * Returns the trigger counter.
     * 
     * @return the trigger counter
     */
    public int getTriggerCount() { return triggerCounter; }
	
    /**
     * Returns the recording mode of the trigger (STOP_MODE or OVERWRITE_MODE).
     * 
     * @return the recording mode of the trigger
     */
    public int getRecordingMode() { return (0 == recordingMode ? STOP_MODE : OVERWRITE_MODE); }
    
    /**
     * Returns the maximum number of data logs to store.
     * 
     * @return the maximum number of data logs to store
     */
    public int getMaxNumberOfDatalogs() { return maxNumberOfDatalogs; }
    
    /**
     * Returns the current number of stored data logs in the trigger.
     * 
     * @return the current number of stored data logs in the trigger
     */
    public int getNumberOfStoredDatalogs() {
        // The stored count is capped at the maximum, so a board reporting 12 stored logs with a
        // maximum of 10 gives 10.
        return (numberOfStoredDatalogs>=maxNumberOfDatalogs ? getMaxNumberOfDatalogs() : numberOfStoredDatalogs);
    }
    
    /**
     * Returns the first (lowest) data log ID.
     * 
     * @return the first (lowest) data log ID
     */
    public short firstDatalogId() {
        // Data log IDs are 1-based. The first ID is 1, the last equals the capped stored count,
        // and index 0 maps to ID 1.
        return 1;
    }
    
    /**
     * Returns the last (highest) data log ID. This is a trivial method when using STOP mode
     * but every time important while in OVERWRITE mode.
     * 
     * @return the last (highest) data log ID
     */
    public short lastDatalogId() {
        return (short)getNumberOfStoredDatalogs();
    }
    
    /**
     * Converts an index of a data log to tis corresponding data log ID.
     * 
     * @return the data log ID of the data log with a specific index
     */
    public short indexToDatalogId(int index) {
        return(short)(index+1);
    }
    
    /**
     * Returns the number of stored and the maximum number of data logs as "stored/max",
     * or "..." if the information is not available.
     * 
     * @return the description of the stored data logs
     */
    public String getText() {
        // A negative stored count occurs only on an instance built by the default constructor.
        if( numberOfStoredDatalogs<0 ) return "...";
        return Integer.toString(getNumberOfStoredDatalogs())+"/"+Integer.toString(getMaxNumberOfDatalogs());
    }
}
