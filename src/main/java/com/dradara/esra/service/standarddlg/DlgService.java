package com.dradara.esra.service.standarddlg;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.dlg.IDlgService;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The DlgService is a specific implementation of the IDlgService interface
 * that can be used to communicate with TCH boards supporting only the Standard
 * Data Logger protocol.
 */
public class DlgService implements IDlgService {

    /**
     * Holds one cached instance per node number 0..31. A node outside that range fails on this
     * array index before the constructor's range check is reached.
     */
    private static DlgService service[]=new DlgService[32];
    
    private short node;
    
    /**
      * Returns the instance of the DlgService for a specific bus board. This method will always return the same instance for every node.
      * 
      * @return the instance of the DlgService for a specific bus board
      */
    public static DlgService get(int node) {
    	// The instance is created on first use, and every later call for the same node returns it.
    	if(service[node]==null) {
    		service[node]=new DlgService((short)node);
    	}
    	return service[node];
    }
    
    /**
     * -1 means no data log information has been read yet, so the first startDatalogTransmission
     * always fetches it.
     */
    private short lastUsedTriggerID=-1;
    private short lastUsedLogID=-1;
    
    private DlgService(short node) {
    	if( (node<0)||(node>31) ) throw new IllegalArgumentException("Node number is out of range (node: "+node+").");
        this.node=node;
    }

    /**
     * Reads the trigger information of the trigger specified in the trigger ID.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to read the information of
     * @return the trigger information of the given trigger
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public DlgTriggerInformation getTriggerInformation(AbstractTCHConnection connection,short triggerID) throws StandardDLGServiceException, CommunicationException {
        // Command 0 takes the trigger ID as its only parameter. The reply replaces the request
        // message and is parsed by DlgTriggerInformation.
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)0,new short[]{triggerID});
        msg=connection.sendTCHMessage(msg,true);
        return new DlgTriggerInformation(msg);
    }

    /**
     * Reads the variables which can be transmitted using the given trigger of the bus board.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to read the information of
     * @return the variables which can be transmitted using the given trigger
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public TransmitVariableInformation getTransmitVariables(AbstractTCHConnection connection,short triggerID) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)1,new short[]{triggerID});
        msg=connection.sendTCHMessage(msg,true);
        
        return new TransmitVariableInformation(msg);
    }

    /**
     * Reads the timestamp of the trigger data log.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to read the information of
     * @param datalogID the ID of the trigger data log
     * @return the timestamp of the trigger data log
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public Date getDatalogTimestamp(AbstractTCHConnection connection,short triggerID,short datalogID) throws StandardDLGServiceException, CommunicationException {
        // Command 2 takes the trigger ID and then the data log ID.
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)2,new short[]{triggerID,datalogID});
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        
        // Status 2 is returned as null rather than thrown, so callers must handle a null Date. Any
        // other nonzero status throws.
        if( data[0] == 2 ) return null;
		else if( data[0] != 0 )
            throw new StandardDLGServiceException("Wrong trigger or datalog ID was passed.");
        
        if( data.length>=8 ) {
        	// The board's timestamp is read as GMT, not as local time.
        	GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        	// clear() zeroes the fields not set below, including milliseconds, so two reads of the
        	// same log give equal Dates.
        	cal.clear();
            // Bytes 1..6 are second, minute, hour, day, month and year within the century, and
            // byte 7 is the century. Month is sent 1-based, while Calendar months are 0-based.
            cal.set(data[7]*100+data[6],data[5]-1,data[4],data[3],data[2],data[1]);
            // Times before the epoch are clamped to Date(0).
            if (cal.getTime().getTime() < 0) {
                return new Date(0);
            } else {
                return cal.getTime();
            }
        }
        throw new ProtocolViolationException("Too short response received ("+data.length+"<8).");
    }

    /**
     * Reads the number of currently logged data records of the current trigger.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @return the number of currently logged data records of the current trigger
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public int getTransmissionStatus(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)3);
        msg=connection.sendTCHMessage(msg,true);

        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("BSW says: FAULTY_PARAMETER although no parameter was given.");        

        // The record count is two bytes with the low byte first. For example, 5 and 1 give 261.
        if( data.length>=3 )
            return data[1]+256*data[2];
        throw new ProtocolViolationException("Too short response received ("+data.length+"<3).");
    }

    /**
     * Reads information about the status of the trigger battery of the bus board.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @return information about the status of the trigger battery of the bus board
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public BatteryInformation getBatteryStatus(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)4);
        msg=connection.sendTCHMessage(msg,true);

        return new BatteryInformation(msg);
    }

    /**
     * Reads the number of records in the trigger data log.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to read the information of
     * @param datalogID the ID of the trigger data log to read the information of
     * @return the number of records in the data log
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public DatalogInformation getDatalogInformation(AbstractTCHConnection connection,short triggerID,short datalogID) throws StandardDLGServiceException, CommunicationException {
        // reset the following values when getDatalogInformation is called.
    	// getDatalogInformation is either called for initialization or in cases when the values in the lastused... variables given as parameter
    	// are different from the  lastUsed... variables so the internally stored value is probably different from the value in the DLG.
    	// This means that it must always be retransmitted after getDatalogInformation is performed.
        lastUsedTriggerID=-1;
        lastUsedLogID=-1;
        
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)5,new short[]{triggerID,datalogID});
        msg=connection.sendTCHMessage(msg,true);
       
        DatalogInformation info=new DatalogInformation(msg);
        // The IDs are stored only after the reply parsed without an exception. A failed read
        // leaves both at -1, so the next transmission start reads the information again.
        lastUsedTriggerID=triggerID;
        lastUsedLogID=datalogID;
        return info;
    }

    /**
     * Sets the time between two succeeding data records to transmit.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param delay the time between two succeeding data records to transmit (in ms, sent in steps of 100ms)
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void setTransmissionDelay(AbstractTCHConnection connection,long delay) throws StandardDLGServiceException, CommunicationException {
        // The delay is sent in 100 ms steps and masked to one byte, so 2500 ms gives 25. Delays of
        // 25600 ms or more wrap, for example 25600 gives 0.
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)6,new short[]{(short)(delay/100&255)});
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Invalid delaytime was given.");
    }

    /**
     * Switches off the battery check on the bus board.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void setBatteryCheckOff(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)7);
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("BSW says: FAULTY_PARAMETER was received of the SET_BATTERYCHECK_OFF command although no parameter was given.");
    }

    /**
     * Instructs the bus board to start transmitting data records of the trigger data log.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to read the information of
     * @param datalogID the ID of the trigger data log to read the information of
     * @param startOffset the offset to start the transmission at
     * @param sliceID the slice ID
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void startDatalogTransmission(AbstractTCHConnection connection,short triggerID,short datalogID,int startOffset,int sliceID) throws StandardDLGServiceException, CommunicationException {
        // get Information for the data log to transmit.
        // Important to know how many data records are available.
        if( (triggerID != lastUsedTriggerID) || (datalogID != lastUsedLogID) )
            getDatalogInformation(connection,triggerID,datalogID); // set the lastUsedTriggerID, and lastUsedLogID
        
        // The start offset is sent as two bytes with the low byte first, so 300 gives 44 and 1.
        // Bits above 16 are dropped, and the slice ID is cut to one byte.
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)8,new short[]{(short)(startOffset&255),(short)(startOffset/256&255),(short)(sliceID&255)});
        msg=connection.sendTCHMessage(msg,true);

        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("The given start position or slice ID is invalid.");
    }

    /**
     * Instructs the bus board to stop transmitting data records.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void stopDatalogTransmission(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)9);
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("BSW says: FAULTY_PARAMETER was received of the STOP_TRANSMISSION command although no parameter was given.");
    }

    /**
     * Instructs the bus board to clear the trigger data log created by the specific trigger.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @param triggerID the ID of the trigger to clear the information of
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void clearDatalog(AbstractTCHConnection connection,short triggerID) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)10,new short[]{triggerID});
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Datalog could not be cleared because the given trigger ID parameter was invalid");
    }
    
    /**
     * Instructs the bus board to clear the data log on the CU.
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public void clearDatalogCU(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)11);
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Data Log could not be cleared on the CU");
    }
    /**
     * Instructs the bus board to return the clearing state
     * 
     * @param connection the TCH connection with the DLG protocol type
     * @throws StandardDLGServiceException if protocol related communication error occured
     * @throws CommunicationException if communication error occured
     */
    public int getCleatingState(AbstractTCHConnection connection) throws StandardDLGServiceException, CommunicationException {
        // Unlike the other commands, byte 0 here is the clearing state itself rather than a status
        // code. Any reply length other than 1 throws.
        int ret = -1;
    	TerminalMessage msg=new TerminalMessage(node,(short)0x0e,(short)12);
        msg=connection.sendTCHMessage(msg,true);
        
        final short[] data=msg.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data.length == 1 )
            ret = data[0];
        else
            throw new StandardDLGServiceException("Clearing state can not be read on the CU");
        return ret; 
    }
}
