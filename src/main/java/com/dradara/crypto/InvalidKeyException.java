package com.dradara.crypto;

/**
 * This exception is thrown when Cryptographic key function argument contains wrong or invalid parameters.
 */
public class InvalidKeyException extends CryptographicException {
	
	public InvalidKeyException (String description)

	{
		super(description);
	}

}
