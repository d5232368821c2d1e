package com.dradara.data.XMLHandler;

/**
 * Exception to handle XMLWriter Errors
 */
public class XMLWriterException extends Exception {	

	/**
	 * XMLWriterException constructor.
	 */	
	public XMLWriterException() {
	}
	
	/**
	 * XMLWriterException constructor with exception message.
	 */	
	public XMLWriterException(String msg) {
		// Only a message is kept; these constructors give no way to attach a cause.
		super(msg);
	}

}
