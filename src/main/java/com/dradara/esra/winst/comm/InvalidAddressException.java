package com.dradara.esra.winst.comm;

/**
 * Raised by address validation. Its message is shown to the user unchanged.
 */
@SuppressWarnings("serial")
class InvalidAddressException extends Exception {
	/**
	 * Constructs an instance with a message.
	 * 
	 * @param string a message
	 */
	public InvalidAddressException(String string) {
		super(string);
	}
}
