/*
 * Wraps one log entry read from an FMNL file as an EventDataBSW2 so it can be handled like a
 * device event, while keeping every raw field for the ILogData getters. The constructor packs
 * userData and userDate2 into six environment bytes; getEnvData(int[]) then reads those bytes as a
 * bit stream instead of whole bytes.
 */
package com.dradara.esra.service.eventhistory.data;

import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * Extends EventData and implements ILogData which provides easy access to all parameters 
 * of a event (except the type)
 *
 */
public class EventDataFmnl extends EventDataBSW2 implements ILogData
{
	private final int  serviceId;
	private final int  cause ;
	private final int  section;
	private final long textId;
	private final int  userData;
	private final int  sequence;
	private final long order;
	private final long userData2;
	private final long callerAddr;
	private final long systemUpTime;
	
	/**
	 * Hides the superclass field of the same name: the superclass receives cause, while this field
	 * holds errorNumber and is the number this class's getEnvData messages report.
	 */
	private int faultCode;
	
	/**
	 * Creates the event data; userData and userDate2 are stored byte-wise as environment data.
	 */
	public EventDataFmnl(int serviceId, int cause, int section, int errorNumber, long textId, int userData, int sequence, long order, long userDate2, long callerAddr, long timeStamp, long systemUpTime)
	{
		// textId cast to short becomes the status code, group is 0 and counter 1; the environment
		// bytes are the two low bytes of userData followed by the four bytes of userDate2, each
		// least significant first.
		super((short)textId, errorNumber, timeStamp, (short)0, (short)1, 
				new short[]{ 
				             (short)(userData & 0x000000FF), (short)((userData & 0x0000FF00)>>>8), 
				             (short)((userDate2 & 0x000000FF)), (short)((userDate2 & 0x0000FF00)>>>8),
				             (short)((userDate2 & 0x00FF0000)>>>16),(short)((userDate2 & 0xFF000000)>>>24)
				}, cause);
	
		this.serviceId   = serviceId;
		this.cause       = cause;
		this.section     = section;
		this.textId      = textId;
		this.userData    = userData;
		this.sequence    = sequence;
		this.order       = order;
		this.userData2   = userDate2;
		this.callerAddr  = callerAddr;
		this.systemUpTime= systemUpTime;
		
		this.faultCode = errorNumber;
		
	}
	
	public int getServiceId()
	{
		return serviceId;
	}

	public int getCause()
	{
		return cause;
	}
	
	public int getSection()
	{
		return section;
	}
	
	public long getTextId()
	{
		return textId;
	}

	public int getUserData()
	{
		return userData;
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public long getUserData2()
	{
		return userData2;
	}

	public long getCallerAddr()
	{
		return callerAddr;
	}

	/**
	 * Raw seconds, unlike the inherited getTimeStamp which returns a Date.
	 */
	public long getTimestamp()
	{
		return timeStamp;
	}
	
	public long getSystemUpTime()
	{
		return systemUpTime;
	}
	
	/**
	 * The index reported through this getter is the order value.
	 */
	public long getIndex()
	{
		return order;
	}
	
	/**
	 * 
	 * @param bitSlices array with the required length in bits of each part of the environment data.
	 * @return an array with a length equal to bitSlices content representing the  environment data. 
	 * @see com.dradara.esra.service.eventhistory.data.EventDataBSW2#getEnvData(int[] slices)
	 */
	public long[] getEnvData(int[] bitSlices)
	throws HSPParameterErrorException
	{
		long[] retVal = new long[bitSlices.length];
		int bitIndex = 0;
		
		byte[] envDataBytes = new byte[envData.length];
		for (int l = 0; l < envDataBytes.length; l++)
		{
			envDataBytes[l] = (byte)envData[l];
		}
				
		
		for (int i = 0; i < bitSlices.length; i++)
		{
			// A slice that runs past the available bits throws before anything is read for it.
			if(bitIndex + bitSlices[i] > envData.length*8)
			{
				throw new HSPParameterErrorException(KBResourceBundle.getBundle(
						"com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString(
						"Less_environment_data_received_<envData_length>_<errorNumber>_<Date>",
						new Object[]{Integer.valueOf(envData.length),Integer.valueOf(faultCode),dateFormat.format(getTimeStamp())}));
			}
			// Bits are taken least significant first within each byte and placed into the result
			// from bit 0 upward, so over envData {0xB4} slices {4, 4} give {0x4, 0xB}.
			for (int k = 0; k < bitSlices[i]; k++)
			{
				retVal[i] |= ((envData[bitIndex/8]>>(bitIndex%8))&0x01)<<k;
				bitIndex++;
			}
		}
		// Unused trailing bits only log a warning.
		if(bitIndex < envData.length*8)
		{
			LogViewTransmitter.create().println(ILogView.WARNING,KBResourceBundle.getBundle(
					"com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString(
					"More_environment_data_received_<envData_length>_<errorNumber>_<Date>",
					new Object[]{Integer.valueOf(envData.length),Integer.valueOf(faultCode),dateFormat.format(getTimeStamp())}));
		}
		return retVal;
	}

}
