package com.dradara.esra.service.rwmemory.exception;

/**
 * ESRA memory read or write exception. Gets returns from the ESRA components if any reading operation was interrupted by 
 * user intervention.
 *  
 * 
 *
 */
public class ReadInterruptedException extends ReadWriteMemoryException
{

	/**
	 * Creates a new exception.
	 */
	public ReadInterruptedException()
	{
	}

	/**
	 * Creates a new exception with a message as a parameter.
	 * @param message the exception text.
	 */
	public ReadInterruptedException(String message)
	{
		// EEpromService.readMemory raises this after clearing its interrupt flag.
		super( message );
	}

}
