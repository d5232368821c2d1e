/*
 * Base thread for the net variable services. It keeps a list of listeners and passes data,
 * failures, trigger times and forced-signal lists on to each listener, in the order they were
 * added. Every notification runs on the calling thread, usually the service thread itself.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

abstract class ADINVService extends Thread implements IADINVService
{
	/**
	 * Listeners are called in the order they were added. The same listener added twice is called
	 * twice.
	 */
	private List<IADINetVarServiceListener> listeners;

	public ADINVService(String name)
	{
		super(name);
		listeners = new ArrayList<IADINetVarServiceListener>();
	}
	
	@Override
	public void addListner(IADINetVarServiceListener listener)
	{
		if(listener != null)
		{
			listeners.add(listener);
		}
	}

	@Override
	public void addListners(List<IADINetVarServiceListener> listeners)
	{
		// A null list is ignored, and so is any null entry in the list.
		if(listeners != null)
		{
			for(IADINetVarServiceListener l : listeners)
			{
				if(l != null)
				{
					this.listeners.add(l);
				}
			}
		}
	}

	@Override
	public void removeListener(IADINetVarServiceListener listener)
	{
		// List.remove(Object) removes only the first matching entry.
		listeners.remove(listener);
	}
	
	protected void setData(final List<SignalData> values)
	{
		for(IADINetVarServiceListener l : listeners)
		{
			l.setData(values);
		}
	}

	protected void failure(final CommunicationException e, final List<BoardSignal> elements)
	{
		for(IADINetVarServiceListener l : listeners)
		{
			l.failure(e, elements);
		}
	}

	protected void failure(final NetVarException e, final List<BoardSignal> elements)
	{
		for(IADINetVarServiceListener l : listeners)
		{
			l.failure(e, elements);
		}
	}

	protected void sendTrigger(int node, long timeStamp)
	{
		for(IADINetVarServiceListener l : listeners)
		{
			l.sendTrigger(node, timeStamp);
		}
	}
	
	protected void setForcedSignalList(final List<BoardSignal> signalList, final List<Long> values, final long timeStamp)
	{
		for(IADINetVarServiceListener l : listeners)
		{
			l.setForcedSignalList(signalList, values, timeStamp);
		}
	}
}
