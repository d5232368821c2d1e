package com.dradara.esra.service.rwmemory.exception;

/**
 * Exception if there was an address related exception.
 */
public class RWMemoryAddressErrorException extends ReadWriteMemoryException
{

	/**
	 * No-message form; getMessage() then returns null.
	 */
	public RWMemoryAddressErrorException()
	{
		super();
	}

	public RWMemoryAddressErrorException(String msg)
	{
		super( msg );
	}
}
