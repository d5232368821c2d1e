package com.dradara.esra.service.rwmemory.exception;

/**
 * ESRA memory read or write exception. Gets returns from the ESRA components if there was an ESRA EEProm read or write
 * error {@link EEpromService}.
 * 
 *
 */
public class RWMemoryEEpromErrorException extends ReadWriteMemoryException
{

	/**
	 * Creates a new exception.
	 */
	public RWMemoryEEpromErrorException()
	{
	}

	/**
	 * Creates a new exception with a message as a parameter.
	 * @param message the exception text.
	 */
	public RWMemoryEEpromErrorException(String message)
	{
		// EEpromService raises this for status 0x01 and for any unknown write status.
		super( message );
	}
}
