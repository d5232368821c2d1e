/*
 * Runs a net variable write in a background thread. run() calls the subclass's force() about every
 * 2 seconds until it is stopped or a write fails. Subclasses build the request messages from the
 * current ADIWriteNVMessage and send them in force(). startService() starts the thread and then
 * publishes the forced values to the listeners. stopService() stops the loop and sends a message
 * that ends write mode. updateWrite() swaps in new data and rebuilds the messages for the next
 * force() call.
 */
package com.dradara.esra.service.netvar;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

abstract class ADINVWriteService extends ADINVService implements IADINVWriteService
{
	private volatile boolean running = false;
	private long exceptionTime = 0;

	/**
	 * Stays -1 until a subclass constructor sets it from the write message's master board.
	 */
	protected short nodeNumber = -1;
	protected ADIWriteNVMessage writeMessage;
	protected AbstractTCHConnection connection;
	
	public ADINVWriteService(String name, AbstractTCHConnection connection)
	{	
		super(name);
		this.connection = connection;
	}

	protected abstract void force() throws NetVarException, CommunicationException;
	
	protected abstract void createTchMessagesFromData();

	protected abstract void transmitForcedSignalList();

	/**
	 * Sent on the caller's thread when stopping. A communication failure here is ignored.
	 */
	protected void exitWriteMode()
	{
		TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, (short)7, (short)2);
		
		try
		{
			connection.sendTCHMessage(terminalMessage, true);
		}
		catch (CommunicationException e)
		{ 
			// -- do nothing.
		}
	}

	@Override
	public void startService()
	{
		// The running flag means a second call does not start the thread again while it is
		// running.
		if (running == false)
		{
			running = true;

			start();

			transmitForcedSignalList();
		}
	}

	@Override
	public void updateWrite(final ADIWriteNVMessage adiNVMessage) 
	throws NetVarException
	{	
		writeMessage = adiNVMessage;
		// The rebuilt message list replaces the old one as a whole. The loop uses it from its next
		// force() call.
		createTchMessagesFromData();
	}

	@Override
	public int getNodeNumber() 
	{
		return nodeNumber;
	}
	
	@Override
	public void stopService()
	{
		running = false;
		exitWriteMode();
	}

	@Override
	public void run()
	{
		while(running)
		{
			try
			{
				// -- has exception in the last 3 sec. occurred? 
				if(System.currentTimeMillis() < exceptionTime + 3000)
				{
					break;
				}
				exceptionTime = 0;

				force();
			}
			catch(NetVarException nve)
			{
				// Any write error ends the service after this round's sleep. The listeners get the
				// failure together with all signals of the current write message.
				running = false;
				LogViewTransmitter.create().println(ILogView.WARNING, nve.getMessage());
				failure(nve, writeMessage.getBoardSignalList());
			}
			catch(CommunicationException ce)
			{
				running = false;
				exceptionTime = System.currentTimeMillis();
				LogViewTransmitter.create().println(ILogView.WARNING, ce.getMessage());
				failure(ce, writeMessage.getBoardSignalList());
			}

			try 
			{
				sleep(2000);
			}
			catch (InterruptedException e)
			{
				//-- do nothing.
			}; 
		}
	}
}
