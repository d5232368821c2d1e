/*
 * Reads and clears a board's internal error log over a terminal connection. Reading first asks for
 * the interface ID, which fixes the record size and layout. It then requests the log, checks its
 * length and turns each record into a BoardInternalError whose time is moved from seconds since
 * 1998 to milliseconds since 1970. Clearing sends its own command and records the outcome in the
 * board's erase phase state.
 */
package com.dradara.esra.service.internalerrors;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.SimpleTimeZone;
import com.dradara.util.ILogView;

public class InternalErrorService {
	
	public static InternalErrorList read(AbstractTCHConnection connection, final BoardInfo board) throws InternalErrorException, CommunicationException {
		InternalErrorList ieList = new InternalErrorList();
		ieList.setList(new ArrayList<>());
		
		// The interface ID is asked for first because it decides how the error data read next is
		// laid out.
		final short IFID_CMD_ID = 0xFF;
		int nodeNumber = board.getNodeNumber();
		// Interface ID
		TerminalMessage ifidMsg = connection.sendTCHMessage(new TerminalMessage((short) nodeNumber, (short) 3, IFID_CMD_ID ), true);
		
		// A reply to another command means the board lacks the service; a null reply skips this
		// check and falls back to interface ID 1.
		if (ifidMsg != null && ifidMsg.getCommandId() != IFID_CMD_ID)
			throw new InternalErrorException(1, nodeNumber);

		// Stays 1 when there is no reply, the data has five or fewer entries, or entry 0 marks the
		// request as unsupported; otherwise entry 5 holds the ID.
		short ifId = 1;
		if(ifidMsg != null && ifidMsg.getData().length > 5 && ifidMsg.getData()[0] != 0xfe){ // 0xFE indicates that IFID not supported
				ifId = ifidMsg.getData()[5];
		}
		
		// read IE
		TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short) nodeNumber, (short) 3, COMMAND_ID ), true);
		// The log is parsed only when the reply echoes the command and its status entry 0 is 0;
		// any other reply counts as an unsupported service.
		if ( answer != null && answer.getCommandId() == COMMAND_ID && answer.getData()[0] == 0) {
			int numOfDataBytes = getIEBytes( ifId, nodeNumber);
			
			short[] data = answer.getData();
			if( data.length < 2 ) 
				throw new ProtocolViolationException( KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_internal_error."));

			ieList.setNumberOfEvents(data[1]);
			
			// Entry 1 is the event count, followed by fixed-size records, so the expected length
			// is 2 + count * size. With 3 records of 9 entries, a reply of 30 entries is rejected,
			// and a reply of 20 gets a warning that only (20 - 2) / 9 = 2 are shown.
			int dataLengthDifference = ( data.length-(2+data[1]*numOfDataBytes) );
			if(dataLengthDifference > 0)
				throw new ProtocolViolationException( KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_internal_error."));
			if(dataLengthDifference<0)
				LogViewTransmitter.create().println( 
							System.currentTimeMillis(), 
							ILogView.CUSTOMER, 
							"WARNING: Due to message size limitations only the first " + (data.length - 2)/numOfDataBytes + " Internal Errors can be displayed.");
			long timeStamp;
			switch (ifId) {
				case 1:
				case 2:
				case 3:
					// Offsets are counted from i * 9 + 2: fault low and high byte at +0 and +1,
					// cause at +2, service at +3, a four-entry time at +4 and a flag at +8. The
					// bound i * 9 + 11 stops after the last complete record.
					for(int i=0 ; i<data[1] && i*numOfDataBytes+11 <= data.length ; i++ ){
						final int fault = data[i*numOfDataBytes+2] + (data[i*numOfDataBytes+3]<<8);
						final int causeID = data[i*numOfDataBytes+4];
						final int service = data[i*numOfDataBytes+5];
						timeStamp = NumberUtils.shortsToLong(data, i*numOfDataBytes+6, 4);
						// data received from device is relative to 01/01/1998 12:00 AM, 
						// hence transforming it to seconds since 01/01/1970 12:00 AM
						if ( (timeStamp != 0) && (data[i*numOfDataBytes+10] == 0x1) ) {
							// The offset is added only when the flag is 1, so a zero time stays 0.
							timeStamp = timeStamp + TIME_OFFSET_BW_1970_AND_1998 ;
						}
						ieList.getList().add(new BoardInternalError(service, fault, causeID, (timeStamp*1000L), -1) );			
					}
					break;
				case 10:
					for(int i=0 ; i<data[1] ; i++ ){
						if(i*numOfDataBytes+11 <= data.length){
							// For ID 10 a leading section entry moves the other fields one place
							// on; there is no flag, so any nonzero time is shifted.
							final int section = data[i*numOfDataBytes + 2];
							final int fault = NumberUtils.shortsToInt(data, i*numOfDataBytes+3, 2);
							final int causeID = data[i * numOfDataBytes + 5];
							final int service = data[i*numOfDataBytes+6];
							timeStamp = NumberUtils.shortsToLong(data, i*numOfDataBytes+7, 4);

							if (timeStamp != 0) {
								timeStamp += TIME_OFFSET_BW_1970_AND_1998;
							}
							ieList.getList().add(new BoardInternalError(service, fault, causeID, (timeStamp*1000L), section));
						}
					}
					break;
				case 11:
				case 12:
				case 13:
				case 14:
					for(int i=0 ; i<data[1] ; i++ ){
						// IDs 11 to 14 use 10-entry records with the flag at +9, hence this bound
						// of i * 10 + 12.
						if(i*numOfDataBytes+12 <= data.length){
							final int section 	= data[i*numOfDataBytes + 2];
							final int fault 	= NumberUtils.shortsToInt(data, i*numOfDataBytes+3, 2);
							final int causeID 	= data[i * numOfDataBytes + 5];
							final int service 	= data[i*numOfDataBytes+6];
							timeStamp 			= NumberUtils.shortsToLong(data, i * numOfDataBytes + 7, 4);
							if (timeStamp != 0 && data[i*numOfDataBytes+11] == 0x1) {
								timeStamp = timeStamp + TIME_OFFSET_BW_1970_AND_1998 ;
							}
							ieList.getList().add(new BoardInternalError(
									service, 
									fault, 
									causeID, 
									(timeStamp*1000), 
									
									section));
						}
					}
					break;
				default:
					LogViewTransmitter.create().println(ILogView.CUSTOMER, "Interface id "+ifId+" on node " + nodeNumber +" is not supported.");
					throw new InternalErrorException(1, nodeNumber);
				
			}
			return ieList;
			
		} else {
			throw new InternalErrorException(1, nodeNumber);
		}
	}
	
	/**
	 * Gives the record size in entries: 9 for IDs 1 to 3 and 10, and 10 for IDs 11 to 14. Any
	 * other ID is logged and rejected before parsing starts.
	 */
	private static int getIEBytes(short ifId, int nodeNumber) throws ProtocolViolationException{
		int result = 0;
		switch(ifId){
			case 1:
			case 2:
			case 3:
			case 10:{
				result = 9;
				break;
			}
			case 11:
			case 12:
			case 13:
			case 14:{
				result = 10;
				break;
			}
			default:{
				LogViewTransmitter.create().println(
						ILogView.CUSTOMER, 
						"Interface id " + ifId + " on node "+ nodeNumber +" is not supported.");
				throw new ProtocolViolationException();
			}
		}
		return result;
	}
	
	/**
	 * A reply to another command, or status 1, marks the internal error erase phase as not
	 * required. Status 2 throws an exception of type 2, and any other status marks the phase as
	 * done.
	 */
	public static void clear(AbstractTCHConnection connection, BoardInfo board) throws InternalErrorException, ProtocolViolationException, CommunicationException {
		// This local ID shadows the class constant 0x40 that reading uses.
		final short COMMAND_ID = 0x41;
		TerminalMessage message = new TerminalMessage((short) board.getNodeNumber() , (short) 3, COMMAND_ID );

		TerminalMessage answer = connection.sendTCHMessage(message, true);
		
		if ( answer.getCommandId() != COMMAND_ID ) {
			board.setErasePhaseRequired(BoardInfo.ERASE_PHASE.INTERNAL_ERRORS, false);
			return;
		}
			
		short[] data = answer.getData();
		if( data.length != 1 ) 
			throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_internal_error."));

		switch (data[0]) {
			case 1:
				board.setErasePhaseRequired(BoardInfo.ERASE_PHASE.INTERNAL_ERRORS, false);
				return;
			case 2:
				throw new InternalErrorException(data[0], board.getNodeNumber());
		}
		board.setErasePhaseOK(BoardInfo.ERASE_PHASE.INTERNAL_ERRORS, true);
	}
	
	private static final short COMMAND_ID = 0x40;
	// seconds between 1970-01-01 and 1998-01-01 (UTC)
	private static final long TIME_OFFSET_BW_1970_AND_1998 = 883612800L;
	static {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(new SimpleTimeZone(0,"GLOBAL TIME"));
		
		try{
			df.parse("1998-01-01");
		}catch(Exception e){}
	}
}
