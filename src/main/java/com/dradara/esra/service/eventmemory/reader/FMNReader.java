/*
 * Provides the TCH event-memory protocol shared by the FMN readers. Every reply starts with a
 * status word. Bitmaps are unpacked at 8 codes per data word, counters are packed 4 bits each and
 * fetched in chunks, and size checks act only when the subclass's isStrictCheckNeeded returns
 * true. Subclasses build the request messages and call readAllErrors, readCounters and the checks
 * from their read methods.
 */
package com.dradara.esra.service.eventmemory.reader;

import com.dradara.data.Board;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.eventmemory.EventMemoryInconsistentException;
import com.dradara.esra.service.eventmemory.EventMemoryReader;
import com.dradara.esra.service.eventmemory.IFMNFilter;
import com.dradara.util.LogViewTransmitter;

import java.util.Vector;
import com.dradara.util.ILogView;

public abstract class FMNReader implements EventMemoryReader
{

	protected AbstractTCHConnection connection;

	protected EventList list;

	protected IFMNFilter filter;

	protected Board board;

	public FMNReader(AbstractTCHConnection connection, EventList list, IFMNFilter filter)
	{
		this.connection = connection;
		this.list = list;
		this.filter = filter;
		// The master board of the list supplies the node number for requests and the name used in
		// warnings.
		this.board = list.getMaster();
	}

	/**
	 * Fetches number + 1 counters starting at index 0. Each reply gives two 4-bit counters per
	 * data word after the status word, and the request repeats from the next start index until
	 * enough have arrived.
	 */
	protected short[] readCounters(AbstractTCHConnection connection, int node, int number)
	        throws EventMemoryInconsistentException, TimeoutException, CommunicationException
	{

		try
		{
			number++;
			Vector tempvector = new Vector();
			short retdata[], data[];
			int retlength = 0;
			TerminalMessage terminalMessage;
			short[] startnumber = new short[2];
			short[] terminalData;
			int size = 0;
			int i = 0;
			int j;
			int k;
			int m;
			int n;
			int dataLength = 0;

			n = number;
			while (n > 0)
			{
				// The start index is sent as low byte, then high byte; for example, index 300
				// gives 44 and 1.
				startnumber[0] = (short) (i & 0xff);
				startnumber[1] = (short) (i & 0xff00);
				startnumber[1] >>= 8;
				terminalMessage = new TerminalMessage((short) node, (short) 3, (short) 3, startnumber);
				terminalMessage = connection.sendTCHMessage(terminalMessage, true);
				// A nonzero status ends the loop, and the counters gathered so far are returned
				// instead of failing.
				if (terminalMessage.getData()[0] != 0)
				{
					break;
				}
				terminalData = terminalMessage.getData();
				size = terminalData.length;
				data = new short[(size - 1) * 2];
				dataLength = data.length;
				// an answer without counters would never advance the request
				if (dataLength == 0)
				{
					break;
				}

				k = 0;

				for (m = 1; m < size; m++)
				{
					// The low nibble comes first, then the high nibble; for example, a word 0x35
					// yields counters 5 and 3.
					data[k] = (short) (terminalMessage.getData()[m] & 0xf);
					data[k + 1] = (short) (terminalMessage.getData()[m] & 0xf0);
					data[k + 1] >>= 4;
					k += 2;
				}
				retlength += data.length;
				tempvector.addElement(data);
				// The last chunk can overshoot, so the result may be longer than asked. For
				// example, with 8 counters per reply, asking for 11 returns 16.
				n -= dataLength;
				i += dataLength;
			}

			retdata = new short[retlength];

			retlength = 0;
			size = tempvector.size();

			for (k = 0; k < size; k++)
			{
				for (j = 0; j < ((short[]) tempvector.elementAt(k)).length; j++)
				{
					retdata[retlength] = ((short[]) tempvector.elementAt(k))[j];
					retlength++;
				}
			}

			return retdata;
		}
		catch (CommunicationException te)
		{
			// Communication exceptions pass through unchanged; any other exception is printed and
			// wrapped as a CommunicationException with the same message.
			throw te;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new CommunicationException(ex.getMessage());
		}
	}

	/**
	 * Unpacks the active bitmap: bit k of data word i, least significant first, gives code 3 if
	 * set and 4 if clear at index 8*i+k. An empty reply or a nonzero status raises
	 * EventMemoryException with code 1.
	 */
	protected byte[] readActualErrors(int node, AbstractTCHConnection connection, TerminalMessage readActualErrors)
	        throws EventMemoryException, TimeoutException, CommunicationException
	{
		readActualErrors = connection.sendTCHMessage(readActualErrors, true);

		short[] terminalData = readActualErrors.getData();
		int size = terminalData.length;

		if ((size == 0) || (terminalData[0] != 0))
		{
			throw new EventMemoryException(1, node);
		}

		byte[] data = new byte[(size - 1) * 8];
		short tempdata = 0;

		for (int i = 0; i < size - 1; i++)
		{
			tempdata = terminalData[i + 1];
			for (int k = 0; k < 8; k++)
			{
				switch (tempdata & 1)
				{
					case 0:
						data[8 * i + k] = 4;
						break;
					case 1:
						data[8 * i + k] = 3;
						break;
				}
				tempdata >>= 1;
			}
		}
		return data;
	}

	/**
	 * Reads the active bitmap first, then the all-events bitmap, and merges them per index. A bit
	 * set in the active bitmap gives 3, set only in the all bitmap gives 2, and set in neither
	 * gives 0. Bitmaps of different lengths raise EventMemoryException with code 2.
	 */
	protected byte[] readAllErrors(AbstractTCHConnection connection, int node, TerminalMessage readAllErrors,
	        TerminalMessage readActualErrors) throws EventMemoryException, TimeoutException, CommunicationException
	{
		byte[] actualdata = readActualErrors(node, connection, readActualErrors);

		readAllErrors = connection.sendTCHMessage(readAllErrors, true);

		short[] terminalData = readAllErrors.getData();
		int size = terminalData.length;

		if ((size == 0) || (terminalData[0] != 0))
		{
			throw new EventMemoryException(1, node);
		}

		byte[] alldata = new byte[(size - 1) * 8];
		short tempdata = 0;

		if (alldata.length != actualdata.length)
		{
			throw new EventMemoryException(2, node);
		}

		for (int i = 0; i < size - 1; i++)
		{
			tempdata = terminalData[i + 1];
			for (int k = 0; k < 8; k++)
			{
				switch (tempdata & 1)
				{
					case 0:
						// actualdata holds only 3 or 4, so each index receives one of the merged
						// codes.
						switch (actualdata[8 * i + k])
						{
							case 3:
								alldata[8 * i + k] = 3;
								break;
							case 4:
								alldata[8 * i + k] = 0;
								break;
						}
						break;
					case 1:
						switch (actualdata[8 * i + k])
						{
							case 3:
								alldata[8 * i + k] = 3;
								break;
							case 4:
								alldata[8 * i + k] = 2;
								break;
						}
						break;
				}
				tempdata >>= 1;
			}

		}
		return alldata;
	}

	protected int roundUpTo8Times(int i)
	{
		// For example, 13 becomes 16, while 16 and 0 stay unchanged.
		return (i % 8 == 0) ? i : ((i / 8) * 8) + 8;
	}

	protected void checkEventArraySizes(int numberOfReadEvent, int numberOfProjectEvent)
	        throws EventMemoryInconsistentException
	{
		// Rounding both sides lets padding bits in a last partial word pass, so 13 against 16
		// succeeds. A gap of a whole word, such as 17 against 16 (24 versus 16), logs a warning
		// and throws.
		if (isStrictCheckNeeded())
		{
			numberOfReadEvent = roundUpTo8Times(numberOfReadEvent);
			numberOfProjectEvent = roundUpTo8Times(numberOfProjectEvent);
			if (numberOfReadEvent != numberOfProjectEvent)
			{
				LogViewTransmitter.create().println(ILogView.WARNING,
				        "Inconsistent event memory mapping on " + board.getName() + " on node "
				                + board.getNodeNumber() + ". The board answered " + numberOfReadEvent
				                + " event while the expected is " + numberOfProjectEvent);
				throw new EventMemoryInconsistentException();
			}
		}
	}

	protected void checkCounterArraySizes(int numberOfReadEventCounter, int numberOfReadEvent)
	        throws EventMemoryInconsistentException
	{
		// Applies the same rounding rule to the counter count against the expected event count.
		if (isStrictCheckNeeded())
		{
			numberOfReadEventCounter = roundUpTo8Times(numberOfReadEventCounter);
			numberOfReadEvent = roundUpTo8Times(numberOfReadEvent);
			if (numberOfReadEvent != numberOfReadEventCounter)
			{
				LogViewTransmitter.create()
				        .println(ILogView.WARNING,
				                "Inconsistent event memory mapping on " + board.getName() + " on node "
				                        + board.getNodeNumber() + ". The board answered " + numberOfReadEventCounter
				                        + " event counter while the expected is " + numberOfReadEvent);
				throw new EventMemoryInconsistentException();
			}
		}
	}
}
