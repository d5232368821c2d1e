package com.dradara.esra.service.rwmemory.exception;

/**
 * Base exception class for memory read and writer exceptions.
 * <hr>
 *  
 */
public class ReadWriteMemoryException extends Exception
{

	/**
	 * For creating exception without an message string as a parameter.
	 */
	public ReadWriteMemoryException()
	{
	}

	/**
	 * @param message a {@link String} containing the exception text.
	 */
	public ReadWriteMemoryException(String message)
	{
		super( message );
	}

	/**
	 * Wraps a lower-level failure; the message then comes from the cause's toString().
	 */
	public ReadWriteMemoryException(Throwable cause)
	{
		super( cause );
	}
}
