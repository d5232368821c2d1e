package com.dradara.crypto;

/**
 * This exception is thrown when input data has an invalid format. 
 */
public class InvalidInputDataException  extends CryptographicException {
	
	public InvalidInputDataException(String description)
	{
		super(description);
	}

}
