package com.dradara.esra.service.rwmemory.exception;

/**
 * ESRA memory read or write exception. Gets returns from the ESRA components if there was an invalid command id given  
 *  
 * {@link External24MemoryService} and {@link External16MemoryService}.
 * {@link EEpromService}.
 * 
 *
 */
public class RWMemoryInvalidCommandException extends ReadWriteMemoryException
{

	/**
	 * Creates a new exception.
	 */
	public RWMemoryInvalidCommandException()
	{
	}

	/**
	 * Creates a new exception with a message as a parameter.
	 * @param message the exception text.
	 */
	public RWMemoryInvalidCommandException(String message)
	{
		// EEpromService maps status 0x01 to RWMemoryEEpromErrorException, not to this class.
		super( message );
	}
}
