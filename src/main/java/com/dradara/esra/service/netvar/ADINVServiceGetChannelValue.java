/*
 * Base class for read services that get back a raw block of byte-valued entries. It cuts each
 * board signal's value out of that block using the channel's byte position, bit position and bit
 * size. It then hands all values of one net variable to the listeners in a single batch.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ADINVServiceGetChannelValue  extends ADINVService {

	public ADINVServiceGetChannelValue(String name) {
		super(name);
	}

	/**
	 * Example: byte position 1, bit position 3 and 10 bits give firstByte = 11/8 = 1 and lastByte
	 * = 20/8 = 2. The value is (data[1] | data[2] << 8) >> 3, masked with 0x3FF. If a field ends
	 * beyond the data, InvalidDefinitionException is thrown.
	 */
	protected final long getValue(short[] data,  ChannelAccess channelAccess)
	throws InvalidDefinitionException
	{
		int bytePosition = channelAccess.getChannel().getBytePosition();
		int bitPosition = channelAccess.getChannel().getBitPosition();
		int sizeInBits = channelAccess.getVariable().getSizeInBits();
		int firstByte = (bytePosition * 8 + bitPosition) / 8;
		int lastByte = (bytePosition * 8 + bitPosition + sizeInBits - 1) / 8;

		if(lastByte >= data.length)
		{
			throw new InvalidDefinitionException();
		}

		long value = 0;
		long mask = (1L << sizeInBits) - 1;


		for(int i = firstByte; i <= lastByte; i++)
		{
			// Entries are put together little-endian: each later entry is shifted 8 bits further
			// left.
			value = value | ((long) data[i] << ((i - firstByte) * 8));
		}

		value = (value >> bitPosition) & mask;

		return value;
	}
	
	/**
	 * All values share one timestamp and go to the listeners in one setData call. If any signal
	 * fails to decode, the exception stops the method and nothing is sent. A null signal list
	 * sends nothing.
	 */
	protected void transmitData(int node, BoardNetVar boardNetVar, short[] data, long timeStamp)
	throws InvalidDefinitionException
	{
		List<BoardSignal> boardSignalList = boardNetVar.getBoardSignals();
		List<SignalData> signalDataList = new ArrayList<SignalData>();

		if (boardSignalList != null)
		{
			for (Iterator<BoardSignal> iterator = boardSignalList.iterator(); iterator.hasNext();)
			{
				BoardSignal boardSignal = iterator.next();
				long value = getValue(data, (ChannelAccess) boardSignal.getSignal());
				signalDataList.add(new SignalData(node, boardSignal, value, timeStamp));
			}
			setData(signalDataList);
		}
	}

}
