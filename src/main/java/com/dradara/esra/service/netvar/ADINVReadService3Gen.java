/*
 * Polls one board's network variables in a background thread and passes each decoded value, or
 * each failure, to the registered listeners. The constructor packs the board signals into request
 * messages that carry channel indexes, and maps each request to its signals in answer order. run()
 * then goes through that map every cycle. For each request it sends the message, checks the status
 * and channel count in the answer, and decodes the values. A cycle takes at least 500 ms. If every
 * request in a cycle fails with a communication error, polling pauses for about 3 s. The thread
 * ends when stopService() clears the running flag or when there are no messages to poll.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.dradara.util.ILogView;

class ADINVReadService3Gen extends ADINVService implements IADINVReadService 
{	
	/**
	 * Per-message limits: an answer length and a channel count. createTerminalMessages uses the
	 * larger pair only when the connection is an EthernetConnection to this same node, and the
	 * smaller pair otherwise.
	 */
	private int MAX_ANSWER_LENGTH_ETH_3GEN			= 510;
	private int MAX_NUM_CHANNELS_ETH_3GEN			= 255;
	private int MAX_ANSWER_LENGTH_NO_ETH_3GEN		= 62;
	private int MAX_NUM_CHANNELS_NO_ETH_3GEN     	= 31;

	private int nodeNumber;
	private Board board;
	private AbstractTCHConnection connection;
	/**
	 * Cleared by stopService() on another thread, or by run() itself when there is nothing to
	 * poll. It is volatile so the polling loop sees the change.
	 */
	private volatile boolean running = true;
	/**
	 * Key is a request message. Value is the board signals whose values come back in that
	 * request's answer, in the same order as the requested channel indexes. The map is filled once
	 * in the constructor and only read afterwards.
	 */
	private HashMap<TerminalMessage, List<BoardSignal>> messageSignalMap;
	

	ADINVReadService3Gen(Board board, AbstractTCHConnection connection, List<BoardNetVar> netVarList)
	{
		super("ADINVReadService3Gen " + board.getNodeNumber());
		this.board = board;
		this.nodeNumber = this.board.getNodeNumber();
		this.connection = connection;
		this.messageSignalMap = new HashMap<TerminalMessage, List<BoardSignal>>();
		
		// With a null list the map stays empty. The thread then runs one empty cycle, sleeps about
		// 500 ms and stops.
		if(netVarList != null)
		{
			createTerminalMessages(netVarList);
		}
	}
	
	@Override
	public void startService()
	{
		start();
	}

	@Override
	public void stopService()
	{
		running = false;
	}


	@Override
	public void run() 
	{
		// Time of the last cycle in which every read failed. Zero lets the first cycle start at
		// once.
		long exceptionTime = 0;
		TerminalMessage request, answer;
		
		while(running)
		{
			// After a cycle in which every read failed, this waits in 100 ms steps until 3 s have
			// passed.
			if(exceptionTime + 3000 < System.currentTimeMillis())
			{
				int communicationExceptionCounter = 0;
				int readCounter = 0;
				
				long startTime = System.currentTimeMillis();
				
				Iterator<TerminalMessage> it = messageSignalMap.keySet().iterator();
				
				
				request	= null;
				answer = null;
				
				
				while(it.hasNext() && running)
				{
					try
					{
						readCounter++;
						
						request = it.next();
						
						answer = connection.sendTCHMessage(request, true);
						
						short[] answerData = answer.getData();
						
						// Answer layout: entry 0 is a status, entry 1 is the channel count, and
						// the values start at entry 2. A count that differs from the number of
						// signals sent is reported as an error for this request only.
						if(messageSignalMap.get(request).size() == answerData[1])
						{
							if(answerData[0] == 0)
							{
	                            transmitData(request, answerData);
	                        }
	                        else
	                        {
	                            fireNetVarReadError(request, answerData[0]);
	                        }
	                    }
	                    else
	                    {
	                        throw new NetVarNumberOfChannelsNotMatch(nodeNumber, answerData[1], messageSignalMap.get(request).size());
	                    }
	                }
					catch (NetVarException nve)
					{
						LogViewTransmitter.create().println(ILogView.WARNING, nve.getMessage());
						failure(nve, messageSignalMap.get(request));
					}
					catch (CommunicationException e)
					{   
						// Failures that arrive after stopService() are counted but not logged or
						// passed to listeners.
						if (running) 
						{
							LogViewTransmitter.create().println(ILogView.WARNING, e.getMessage());
							failure(e, messageSignalMap.get(request));
						}
						communicationExceptionCounter++;
					} 
				}
				
				long elapsedTime = System.currentTimeMillis() - startTime;

	            // Example: three requests, all failing with CommunicationException, make both
	            // counters 3, so the next 3 s of cycles are skipped. An empty map also gives 0 ==
	            // 0 here.
	            if(communicationExceptionCounter == readCounter)
	            {
	            	exceptionTime = System.currentTimeMillis();
	            }
	            
	            // This keeps one cycle at about 500 ms or more. Example: a cycle that took 120 ms
	            // sleeps 380 ms. One that took 500 ms or longer does not sleep.
	            if( (500 - elapsedTime) > 0)
	            {
	            	try
					{
	                	Thread.sleep(500 - elapsedTime);
	                } 
					catch (InterruptedException e)
	                {
	                	// -- do nothing.
	                };
	            }
	
			}
			else
			{
				try 
				{
					Thread.sleep(100);
				} 
				catch (InterruptedException e)
                { 
					// -- do nothing.
				};
			}
			
			if(messageSignalMap.isEmpty())
			{
				running = false;
			}
		}
	}
	
	/**
	 * Groups the signals, in list order, into request messages that stay within the answer-length
	 * and channel-count limits. A group is closed before adding the next signal if that signal,
	 * plus one, would reach the length limit. Example over Ethernet with 4-byte signals: after 127
	 * signals the length is 508, and 508 + 4 + 1 = 513 >= 510, so the 128th signal starts a new
	 * message.
	 */
	private void createTerminalMessages(List<BoardNetVar> netVarList)
	{
        int maxAnswerLength = 0;
        int maxChannelNumber = 0;
        int currAnswerLength = 0;
		List<Integer> channelIndexList = new ArrayList<Integer>();
		List<BoardSignal> boardSignalList = new ArrayList<BoardSignal>();
		
		if(connection instanceof EthernetConnection && ((EthernetConnection)connection).getNodeNumber() == nodeNumber)
		{
            maxAnswerLength = MAX_ANSWER_LENGTH_ETH_3GEN;
			maxChannelNumber = MAX_NUM_CHANNELS_ETH_3GEN;
		}
		else
		{
            maxAnswerLength = MAX_ANSWER_LENGTH_NO_ETH_3GEN;
			maxChannelNumber = MAX_NUM_CHANNELS_NO_ETH_3GEN;
		}
		
		for(BoardNetVar bnv : netVarList)
		{
			for(BoardSignal bs : bnv.getBoardSignals())
			{
                // With 1-byte signals over Ethernet, the channel limit is hit first: 255 signals
                // per message. With 2-byte signals on the other limits, 30 fit, because 60 + 2 + 1
                // = 63 >= 62.
                if((currAnswerLength + bs.getVariable().getSizeInBytes() + 1 >= maxAnswerLength) || (channelIndexList.size() >= maxChannelNumber))
                {
                    messageSignalMap.put(createTerminalMessage(channelIndexList), boardSignalList);
                    // A new list is needed because the old one is now a value in the map. The
                    // index list can be cleared because createTerminalMessage has already copied
                    // it into the message data.
                    boardSignalList = new ArrayList<BoardSignal>();
                    channelIndexList.clear();
                    currAnswerLength = 0;
				}
				channelIndexList.add(getIDOfChannelOnSourceBoard((ChannelAccess) bs.getSignal()));
				boardSignalList.add(bs);
                currAnswerLength += bs.getVariable().getSizeInBytes();
			}
			
		}
		
		// Stores the last, partly filled group. Without this the trailing signals would never be
		// polled.
		if(channelIndexList.size() > 0)
		{
			messageSignalMap.put(createTerminalMessage(channelIndexList), boardSignalList);
		}
	}
	
	/**
	 * Looks through the board's net variable accesses for the first channel access whose channel
	 * ID matches the given one, and returns its channel index. Returns 0 when nothing matches.
	 */
	private int getIDOfChannelOnSourceBoard(ChannelAccess destinationChA)
	{
		int id = 0;
		List<NetVarAccess> nvaList = board.getBSWConfig().getApplicationFeature().getNetVarAccesses();
		Channel channel = destinationChA.getChannel();
		boolean found = false;
		
		for(NetVarAccess nva : nvaList)
		{
			List<ChannelAccess> chaList = nva.getChannelAccesses();
			
			for(ChannelAccess cha : chaList)
			{
				if(cha.getChannel().getID() == channel.getID())
				{
					id = cha.getChannelIndex();
					found = true;
					break;
				}
			}
			
			if(found)
			{
				break;
			}
		}

		return id;
	}

	private TerminalMessage createTerminalMessage(List<Integer> channelIndexList)
	{
		int index;
		// Layout: a count, then each index as a low byte and a high byte. Example: indexes [5,
		// 300] give {2, 5, 0, 44, 1}, because 300 = 0x12C.
		short data[] = new short[(channelIndexList.size() * 2) + 1];
		
		data[0] = (short)channelIndexList.size();
		for(int i = 0; i < channelIndexList.size(); i++)
		{
			index = channelIndexList.get(i);
			data[i*2+1] = (short) (index & 0xFF);
			data[i*2+2] = (short) ((index>>8) & 0xFF);
		}

		return new TerminalMessage((short)nodeNumber, (short)7, (short)18, data);
	}

	private void transmitData(TerminalMessage tm, short[] data) throws NetVarException
	{
        List<SignalData> signalDataList = new ArrayList<SignalData>();
        List<BoardSignal> boardSignalList = messageSignalMap.get(tm);
        int size = 0;
        // Skips the status and count entries. Each signal takes getSizeInBytes() entries, which
        // NumberUtils.shortsToLong combines into one value.
        int dataIndex = 2;
        long timeStamp = System.currentTimeMillis();
        long value = 0;

        for (BoardSignal bs : boardSignalList)
        {
            size = bs.getVariable().getSizeInBytes();
            
            // A signal whose entries would run past the end of the answer is skipped, and
            // dataIndex does not move.
            if (dataIndex + size <= data.length)
            {
                value = NumberUtils.shortsToLong(data, dataIndex, size);
                signalDataList.add(new SignalData(nodeNumber, bs, value, timeStamp));
                dataIndex += size;
            }
        }

        // The entries used must equal the answer length exactly. Example: signals of 2 and 4 bytes
        // need an 8-entry answer. Only then do listeners get one batch with a shared timestamp.
        // Otherwise nothing is sent and NetVarInvalidAnswerException is thrown.
        if(dataIndex == data.length)
        {
           setData(signalDataList);
        }
        else
        {
            throw new NetVarInvalidAnswerException(nodeNumber, dataIndex, data.length);
        }
	}

    private void fireNetVarReadError(TerminalMessage tm, int errorCode)
    {
        // After a stop no error is reported. Otherwise the error is logged and passed to
        // listeners, then the thread sleeps 500 ms, which makes this cycle longer.
        if(running)
        {
            NetVarStatusException nve = new NetVarStatusException(nodeNumber, errorCode);
            LogViewTransmitter.create().println(ILogView.WARNING, nve.getMessage());
            failure(nve, messageSignalMap.get(tm));

            try
            {
                Thread.sleep(500);
            } catch (InterruptedException e)
            {
                // -- do nothing.
            };
        }
    }
}
