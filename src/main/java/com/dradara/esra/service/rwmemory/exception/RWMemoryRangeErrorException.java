package com.dradara.esra.service.rwmemory.exception;

/**
 * ESRA memory read or write exception. Gets returns from the ESRA components if there was a 
 * wrong range size was applied  
 *  
 * {@link External24MemoryService} and {@link External16MemoryService}.
 * {@link EEpromService}.
 * 
 *
 */
public class RWMemoryRangeErrorException extends ReadWriteMemoryException
{

	/**
	 * Creates a new exception.
	 */
	public RWMemoryRangeErrorException()
	{
	}

	/**
	 * Creates a new exception with a message as a parameter.
	 * @param message the exception text.
	 */
	public RWMemoryRangeErrorException(String message)
	{
		// EEpromService raises this for status 0x02 and for an empty read reply.
		super( message );
	}
}
