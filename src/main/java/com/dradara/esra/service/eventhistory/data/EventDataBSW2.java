/*
 * Decodes one event record read from the device into the fields inherited from CommandData plus a
 * counter, a group number and trailing environment bytes, or takes those values directly when
 * records are rebuilt from log files. getEnvData(int[]) then splits the environment bytes into
 * little-endian values of 1, 2 or 4 bytes, failing when too few bytes remain and logging a warning
 * when bytes are left over. The static dateFormat renders the timestamp in those messages.
 */
package com.dradara.esra.service.eventhistory.data;

import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import com.dradara.util.ILogView;

/**
 * Contains all event data as it was read from the BSW.
 *
 */
public class EventDataBSW2 extends CommandData
{

	private final int STATUSBYTE = 5;
	private final int ERRORCODES = 3;
	private final int TIMEDATA   = 7;
	
	//variable for environment data
	protected short[] envData;
	protected short groupNumber;
	private short counter;
	
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int faultCode;
    
	/**
	 * Packet layout: index 1 counter, 3 and 4 error number (low byte first), 5 status, 6 group
	 * number, 7 to 10 timestamp in seconds (low byte first), 11 time format, and everything from
	 * 12 on is environment data; the packet needs at least 12 elements.
	 */
	public EventDataBSW2(short[] everyThing)
	{
	    statusCode   = everyThing[STATUSBYTE]; //current, valid, uncleared, destroyed       
	    errorNumber  = (everyThing[4] << 8) + everyThing[3];
	    
	    timeStamp = ((long) everyThing[TIMEDATA + 3] << 24)
		     +((long) everyThing[TIMEDATA + 2] << 16)
		     +((long) everyThing[TIMEDATA + 1] << 8)
		     + (long) everyThing[TIMEDATA];
	    
	    groupNumber = everyThing[6];
	    timeFormat = everyThing[TIMEDATA+4];
	    envData = new short[everyThing.length - (TIMEDATA+5)];
	    
	    counter = everyThing[1];
	    
	    for (int i = 0; i < envData.length; i++)
		envData[i] = everyThing[TIMEDATA+5+i];
	    
	    // faultCode mirrors errorNumber here and is the number reported in the environment data
	    // messages.
	    faultCode = errorNumber;
	}
	
	/**
	 * to create EventData from log files in a FMNL-file
	 * @param statusCode
	 * @param errorNumber
	 * @param timeStamp
	 * @param groupNumber
	 * @param counter
	 * @param envData
	 * @param faultCode
	 */
	public EventDataBSW2(short statusCode, int errorNumber, long timeStamp, short groupNumber, short counter, short[] envData, int faultCode)
	{
		// timeFormat is not set by this constructor and stays 0.
		this.statusCode = statusCode;
		this.errorNumber = errorNumber;
		this.timeStamp = timeStamp;
		this.groupNumber = groupNumber;
		this.counter = counter;
		this.envData = envData;
		this.faultCode = faultCode;
	}

	public short getCounter()
	{
		return counter;
	}
	
	public short getGroupNumber()
	{
		return groupNumber;
	}

	
	public short getTimeFormat()
	{
		return timeFormat;
	}

	public short[] getEnvData()
	{
		return envData;
	}

	/**
	 * 
	 * @param slices array required length of each part of the environment data.
	 * Values have to be 1, 2 or 4.
	 * @return an array with values of environment data.
	 * @throws com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException
	 * @see com.dradara.esra.service.eventhistory.data.EventDataFmnl#getEnvData(int[] bitSlices)
	 */
	public long[] getEnvData(int[] slices)
	throws HSPParameterErrorException
	{
		// Slices are consumed in order from index 0 and each value is little-endian, so slices {1,
		// 2} over envData {5, 0x34, 0x12} give {5, 0x1234 = 4660} and index ends at 3, equal to
		// the length, so no warning is logged.
		long[] retVal = new long[slices.length];
		int index = 0;
		
		
		for (int i = 0; i < slices.length; i++) {
			// The bounds check runs before the slice size is validated, so an unsupported size
			// that would also overrun reports missing data rather than a bad length.
			if(index + slices[i] > envData.length)
			{
				throw new HSPParameterErrorException(KBResourceBundle.getBundle(
						"com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString(
						"Less_environment_data_received_<envData_length>_<errorNumber>_<Date>",
						new Object[]{Integer.valueOf(envData.length),Integer.valueOf(faultCode),dateFormat.format(getTimeStamp())}));
			}
			switch (slices[i])
			{
				case  1: retVal[i] = envData[index];                                                                             index += 1; break;
				case  2: retVal[i] = ((long) envData[index + 1] << 8) + envData[index];                                          index += 2; break;
				case  4: retVal[i] = ((long) envData[index + 3] << 24) +((long) envData[index + 2] << 16)+((long) envData[index + 1] << 8) + envData[index]; index += 4; break;
				default: throw new HSPParameterErrorException(
						KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("The_length_of_environment_data_may_be_between_1_and_4"));
			}
		}
		// A shortfall throws, but leftover bytes only produce a warning; the values already
		// decoded are still returned.
		if(index != envData.length)
		{
			LogViewTransmitter.create().println(ILogView.WARNING,KBResourceBundle.getBundle(
					"com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString(
					"More_environment_data_received_<envData_length>_<errorNumber>_<Date>",
					new Object[]{Integer.valueOf(envData.length),Integer.valueOf(faultCode),dateFormat.format(getTimeStamp())}));
		}
		return retVal;
	}
	
    public String toString()
    {
        StringBuffer sb = new StringBuffer(80);
 
        // The three offset constants are printed, while statusCode, errorNumber and timeStamp are
        // left out of this text.
        sb.append("EventDataBSW2{");
        sb.append("STATUSBYTE=");
        sb.append(STATUSBYTE);
        sb.append(", ERRORCODES=");
        sb.append(ERRORCODES);
        sb.append(", TIMEDATA=");
        sb.append(TIMEDATA);
        sb.append(", envData=");
        // Lists the elements of the array.
        sb.append(Arrays.toString(envData));
        sb.append(", groupNumber=");
        sb.append(groupNumber);
        sb.append(", counter=");
        sb.append(counter);
        sb.append(", faultCode=");
        sb.append(faultCode);
        sb.append('}');
 
        return sb.toString();
    }

}
