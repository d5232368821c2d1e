/*
 * Holds one reported error: a message, an optional connection identifier and an optional
 * throwable, plus the moment the object was built. The two shorter constructors pass null for
 * whichever part they lack. Only the preferred display height can change after construction.
 */
package com.dradara.measurement.data;

import java.util.Date;

public class ErrorData
{

	private final Date timestamp;
	private final String message;
	private final Throwable throwable;
	private final String connectionIdentifier;
	/**
	 * Stays -1 until the setter is called, since no constructor sets it.
	 */
	private int preferredHeighToBeDisplayed = -1;

	public ErrorData(String message, String connectionIdentifier, Throwable throwable)
	{
		super();
		// Taken at construction, because no constructor accepts a time.
		this.timestamp = new Date();
		this.message = message;
		this.connectionIdentifier = connectionIdentifier;
		this.throwable = throwable;
	}

	public ErrorData(String message, String connectionIdentifier)
	{
		this(message, connectionIdentifier, null);
	}

	public ErrorData(String message, Throwable throwable)
	{
		this(message, null, throwable);
	}

	public int getPreferredHeighToBeDisplayed()
	{
		return preferredHeighToBeDisplayed;
	}

	public void setPreferredHeighToBeDisplayed(int preferredHeighToBeDisplayed)
	{
		this.preferredHeighToBeDisplayed = preferredHeighToBeDisplayed;
	}

	public String getMessage()
	{
		return message;
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public String getConnectionIdentifier()
	{
		return connectionIdentifier;
	}

	@Override
	public String toString()
	{
		// Leaves out the connection identifier and the preferred height.
		return "ErrorData{" + "timestamp=" + timestamp + ", message=" + message + ", throwable=" + throwable + '}';
	}
}
