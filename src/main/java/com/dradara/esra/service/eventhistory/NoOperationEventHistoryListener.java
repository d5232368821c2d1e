/*
 * Implements the event history listener with empty bodies, so a caller that needs a listener can
 * pass this one and have every event, status text and message dropped; the progress methods not
 * written here fall back to the interface's empty defaults.
 */
package com.dradara.esra.service.eventhistory;

import java.util.List;

import javax.swing.Action;

public class NoOperationEventHistoryListener implements IEventHistoryListener
{

	public void setEventList(List evList)
	{	
	}

	public void clearEventList()
	{
	}

	public void setStatusText(String newText)
	{
	}

	public void startProgress()
	{
	}

	@Override
	public void addEventList(List<HSPEvent> evList) {
	}

	@Override
	public void addEvent(HSPEvent evs) {
	}


	public void fireInformationMessage(String message)
	{
	}

	@Override
	public void fireErrorMessage(String message, Throwable exc)
	{
	}

	public void fireWarningMessage(String message)
	{
	}

	public void fireInternalLogMessage(String message)
	{
	}

	public void setActions(Action[] actions)
	{
	}

} // NoOperationEventHistoryListener
