package com.dradara.esra.service.eventhistory.data;

import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.util.KBResourceBundle;

import java.util.Date;

/**
 * Wraps a raw response: 3..6 four error-code characters, 7 status byte, 8..11 seconds (low byte
 * first), 12 onward environment data.
 */
public class EventData
{

	private short[] alldata;

	private final int STATUSBYTE = 7;
	private final int ERRORCODES = 3;
	private final int TIMEDATA   = 8;

	public EventData(short[] everyThing)
	{
		alldata = everyThing;
	}

	public String getErrorCode()
	{
		// A zero in any of the four characters yields an empty string instead of a partial code.
		if ((alldata[3] == 0) ||
		( alldata[4] == 0) ||
		( alldata[5] == 0) ||
		( alldata[6] == 0))
		{
			return "";
		}
		return String.valueOf((char)alldata[3]) +
		String.valueOf((char)alldata[4]) +
		String.valueOf((char)alldata[5]) +
		String.valueOf((char)alldata[6]);
	}

	public int getStatusCode()
	{
		return alldata[STATUSBYTE];
	}

	public Date getTimeStamp()
	{
		long timestamp = 0;
		// Adds bytes 11, 10 and 9, shifting after each, then adds byte 8, so byte 11 ends up most
		// significant. For example, bytes 8..11 = 1,0,0,0 give 1 second, which is 1000 ms.
		for(int i = 0; i < 3; i++)
		{
			timestamp += (alldata[11-i] & 0x00FF);
			timestamp <<= 8;
		}
		timestamp += (alldata[8] & 0x00FF);
		timestamp*=1000;
		return new Date(timestamp);
	}

	public short[] getEnvData()
	{
		// Needs at least one byte at index 12; with 12 or fewer elements this returns null.
		if(alldata.length > 12)
		{
			short[] data = new short[alldata.length-12];
			for(int i = 0; i < data.length; i++)
				data[i] = alldata[i+12];
			return data;
		}
		return null;
	}

	/**
	 * Each slice is 1 to 4 bytes, with the first byte most significant, unlike the timestamp. A
	 * slice that does not fit within the data yields 0.
	 */
	public int[] getEnvData(int[] slices)
	throws HSPParameterErrorException
	{
		int offset = 12;
		int sliceCount = slices.length;
		int [] envvar = new int[sliceCount];
		for(int i = 0; i < sliceCount; i++)
		{
			if((slices[i] > 4) || (slices[i] < 1))
				throw new HSPParameterErrorException(
				KBResourceBundle.getBundle(
				"com/dradara/esra/service/ServiceResourceBundle").getString(
				"The_length_of_environment_data_may_be_between_1_and_4"));

			//do the slices exist
			if(offset + slices[i] <= alldata.length){
				envvar[i] = (alldata[offset++] & 0x00FF);
				for (int j = 1; j < slices[i]; j++)
				{
					envvar[i] <<= 8;
					envvar[i] += ((int) alldata[offset++] & 0x00FF);
			}} else {
				envvar[i] = 0;
				offset += slices[i];
			}
		}
		return envvar;
	}

	/**
	 * checks if the statusbyte of the error has bit 0
	 * 
	 * @return true or false
	 */
	public boolean isCurrent()
	{
		if ((alldata[STATUSBYTE] & 0x01) == 1)
			return true;
		return false;
	}

	/**
	 * checks if the statusbyte has bit 1
	 * 
	 * @return true or false
	 */
	public boolean isValid()
	{
		if ((alldata[STATUSBYTE] & 0x02) == 2)
			return true;
		return false;
	}

	/**
	 * checks if the statusbyte has bit2
	 * 
	 * @return true or false
	 */
	public boolean isNonCleared()
	{
		if ((alldata[STATUSBYTE] & 0x04) == 4)
			return true;
		return false;
	}

	/**
	 * checks if the statusbyte has bit3
	 * 
	 * @return true or false
	 */
	public boolean isDestroyed()
	{
		if ((alldata[STATUSBYTE] & 0x08) == 8)
			return true;
		return false;
	}

}
