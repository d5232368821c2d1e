/*
 * Holds one failure memory record: status code, error number, a timestamp kept as whole seconds,
 * and a time format, built either from given values or from a raw packet of shorts.
 */
package com.dradara.esra.service.eventhistory.data;

import java.util.Date;

public class CommandData
{
	//data structure
	protected long timeStamp; // unix timestamp in seconds
	
	protected short statusCode; // failure memory status
	protected int errorNumber; // error number
	protected short timeFormat;
	private final int STATUSCODE = 2;
	//errorNumber has 2 bytes the MSByte is at index 1
	protected final int ERRNUMBER_LSB = 0;
	protected final int ERRNUMBER_MSB = 1;
	protected final int TIME_FORMAT   = 7;

	protected CommandData()
	{
	}

	public CommandData( short statusCode, int errorNumber, Date timeStamp)
	{	
		this.statusCode   = statusCode;
		this.errorNumber  = errorNumber;
		// Milliseconds are cut down to whole seconds; getTimeStamp multiplies back, so any
		// sub-second part is lost.
		this.timeStamp    = timeStamp.getTime()/1000;
	}
	
	public CommandData(short[] commandPack) 
	{	
		statusCode  = commandPack[STATUSCODE];
		// Byte 1 is the high byte and byte 0 the low byte, so pack[1]=0x12 and pack[0]=0x34 give
		// 0x1234 = 4660.
		errorNumber = (commandPack[ERRNUMBER_MSB] << 8) + commandPack[ERRNUMBER_LSB];
		// Bytes 3 to 6 hold the seconds with the least significant byte first.
		timeStamp = ((long) commandPack[6] << 24) + ((long) commandPack[5] << 16) + ((long) commandPack[4] << 8) + commandPack[3];
		timeFormat = commandPack[TIME_FORMAT];
	}

	public int getErrorNumber() 
	{
		return errorNumber;
	}

	public short getStatusCode() 
	{
		// Only the low four bits of the stored status are returned.
		return (short)(statusCode & 0x000F);
	}

	public Date getTimeStamp() 
	{
		return new Date(timeStamp*1000);
	}

	public short getTimeFormat()
	{
		return timeFormat;
	}

}
