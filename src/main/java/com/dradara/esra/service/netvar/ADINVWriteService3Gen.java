/*
 * Writes forced net variable values to a board using the third-generation protocol. Write data is
 * split into chunks that fit a size limit. The limit is 511 over Ethernet to this node and 63
 * otherwise. Each chunk is sent as a trigger message with service 7, command 19. Each answer must
 * be exactly two entries, a status and an echo. An accepted message sends the listeners a trigger
 * timestamp.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

class ADINVWriteService3Gen extends ADINVWriteService
{
	private int MAX_FORCE_MESSAGE_LENGTH_NO_ETH = 63;
    private int MAX_FORCE_MESSAGE_LENGTH_ETH = 511;

	private List<TerminalMessage> messages;

	public ADINVWriteService3Gen(ADIWriteNVMessage writeMessage, AbstractTCHConnection connection)
	{
		super("ADINVWriteService3Gen " + writeMessage.getMaster().getNodeNumber(), connection);	
		this.writeMessage = writeMessage;
		this.nodeNumber = (short) writeMessage.getMaster().getNodeNumber();
		// Building the messages here lets force() send as soon as the thread starts, before any
		// updateWrite() call.
		createTchMessagesFromData();
	}

	@Override
	protected void force() throws NetVarException, CommunicationException 
	{
		if(messages != null)
		{
			TerminalMessage answer;

			// Messages are sent in list order. The first exception ends the round, so the later
			// messages are not sent.
			for(TerminalMessage tm : messages)
			{
	            answer = connection.sendTriggerTCHMessage(tm, true);

				// Answer layout: entry 0 is the status, and entry 1 must equal the first data
				// entry of the request.
				if(answer.getData().length != 2)
				{
					throw new NetVarException(nodeNumber);
				}
	
				switch(answer.getData()[0])
				{
				case 0:
					// The trigger goes to the listeners before the echo is checked. A mismatch
					// therefore still sends a timestamp, then throws NetVarException.
					sendTrigger(nodeNumber, System.currentTimeMillis());

					if(answer.getData()[1] != tm.getData()[0])
					{
						throw new NetVarException(nodeNumber);
					}
					break;
				case 1:			
					throw new AccessDeniedException(nodeNumber);
				// Status 2 is reported as a range error. Status 3 is reported as an invalid
				// variable. Any other non-zero status is a generic NetVarException.
				case 2:
					throw new NetVarRangeException(nodeNumber);
				case 3:			
					throw new NetVariableInvalidException(nodeNumber);
	                default:
					throw new NetVarException(nodeNumber);
				}
			}
		}
	}

	
	protected List<BoardSignal> getBoardSingnals() 
	{
		return writeMessage.getBoardSignalList();
	}
	
	@Override
	protected void createTchMessagesFromData() 
	{
		int maxMessageLength = 0;
		
		ArrayList<TerminalMessage> messageList = new ArrayList<TerminalMessage>();

		if(connection instanceof EthernetConnection && ((EthernetConnection)connection).getNodeNumber() == nodeNumber)
		{
			maxMessageLength = MAX_FORCE_MESSAGE_LENGTH_ETH;
		}
		else
		{
			maxMessageLength = MAX_FORCE_MESSAGE_LENGTH_NO_ETH;
		}
		
		// Each element of the list becomes one message's data, unchanged and in the same order.
		List<short[]> netVarAccessList = writeMessage.getTCDataForWriting(maxMessageLength);

		short [] currData;

		for(int i = 0; i < netVarAccessList.size(); i++)
		{
			currData = netVarAccessList.get(i);
			messageList.add(new TerminalMessage(nodeNumber, (short)7,(short)19, currData));
		}
	
		messages = messageList;
	}
	
		@Override
		protected void transmitForcedSignalList() 
		{
			setForcedSignalList(writeMessage.getBoardSignalList(), writeMessage.getValueList(), System.currentTimeMillis());
		}
}
