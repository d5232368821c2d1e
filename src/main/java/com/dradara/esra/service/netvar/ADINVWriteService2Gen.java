/*
 * Writes forced net variable values to a board using the second-generation protocol. Write data is
 * split into chunks that fit a size limit. The limit is larger when the connection is an
 * EthernetConnection to this same node. Each chunk is sent as a trigger message whose answer
 * carries a status code. Listeners get a trigger timestamp for each message that is accepted.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

class ADINVWriteService2Gen extends ADINVWriteService
{   
	/**
	 * Chunk size limits, in the units used by getTCDataForWriting: 80 over Ethernet to this node,
	 * otherwise 60.
	 */
	private int MAX_FORCE_MESSAGE_LENGTH_NO_ETH = 60;
	private int MAX_FORCE_MESSAGE_LENGTH_ETH = 80;

	private List<TerminalMessage> messages;

	ADINVWriteService2Gen(final ADIWriteNVMessage writeMessage,  AbstractTCHConnection connection)
	{	
		super("ADINVWriteService2Gen " + writeMessage.getMaster().getNodeNumber(), connection);
		this.writeMessage = writeMessage;
		this.nodeNumber = (short) writeMessage.getMaster().getNodeNumber();
		// Building the messages in the constructor means force() has something to send even before
		// updateWrite() is called.
		createTchMessagesFromData();
	}

	protected List<BoardSignal> getBoardSingnals()
	{
		return writeMessage.getBoardSignalList();
	}
		
	@Override
	protected void createTchMessagesFromData()
	{
		List<TerminalMessage> messageList = new ArrayList<TerminalMessage>();
		
		int maxMessageLength = 0;
	
		if(connection instanceof EthernetConnection && ((EthernetConnection)connection).getNodeNumber() == nodeNumber)
		{
			maxMessageLength = MAX_FORCE_MESSAGE_LENGTH_ETH;
		}
		else
		{
			maxMessageLength = MAX_FORCE_MESSAGE_LENGTH_NO_ETH;
		}
	
		List<short[]> tchDataList = writeMessage.getTCDataForWriting(maxMessageLength);

		for(short[] tchData : tchDataList)
		{
			// Each chunk from the write message becomes the data of one message with service 7,
			// command 1.
			messageList.add(new TerminalMessage(nodeNumber, (short)7, (short)1, tchData));
		}

		messages = messageList;
	}
		
	@Override
	protected void force() throws NetVarException, CommunicationException
	{
		if(messages != null)
		{
			// Messages are sent in order. The first error stops the round, and the remaining
			// messages are not sent.
			for(TerminalMessage tm : messages)
			{
				TerminalMessage answer = connection.sendTriggerTCHMessage(tm, true);;

				// The status code is in the third answer entry, so an answer with fewer than 3
				// entries is rejected.
				if(answer.getData().length < 3)
				{
					throw new NetVarException(nodeNumber);
				}

				switch (answer.getData()[2]) 
				{
				case 0:
					sendTrigger(nodeNumber, System.currentTimeMillis());
					break;
				case 1:
					// Access denied passes the first two answer entries to the exception, second
					// entry first.
					throw new AccessDeniedException(answer.getData()[1], answer.getData()[0]);
				case 3:
					throw new NetVariableInvalidException(nodeNumber);
				default:
					throw new NetVarException(nodeNumber);	
				}
			}
		}
	}

	@Override
	protected void transmitForcedSignalList()
	{
		setForcedSignalList(writeMessage.getBoardSignalList(), writeMessage.getValueList(), System.currentTimeMillis());
	}
}
